// Stand-in for the measurement SDK's protobuf message base (renamed): a message can be copied before a builder changes it.
package app.analytics;

public abstract class AbstractMessage<MessageType extends AbstractMessage<MessageType, BuilderType>, BuilderType extends AbstractMessageBuilder<MessageType, BuilderType>> implements Cloneable {
    public AbstractMessage copy() {
        try {
            return (AbstractMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
