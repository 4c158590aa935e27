/*
 * Empty abstract cloneable builder base, self-typed over its message and builder types.
 */
package app.analytics;

public abstract class AbstractMessageBuilder<MessageType extends AbstractMessage<MessageType, BuilderType>, BuilderType extends AbstractMessageBuilder<MessageType, BuilderType>> implements Cloneable, MessageBuilder {
}
