package messages;

/**
 * The header of one message the server holds for this device (MessagesLoader asks for them).
 * MappingFunction kind 4 wraps one as an optional value; nothing in the tree builds one yet.
 */
public class MessageHeader {
}
