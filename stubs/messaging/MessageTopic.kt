// Stand-in for the reader SDK's topics of the messages between its web views and the app.
package messaging

enum class MessageTopic {
    Publication
}
