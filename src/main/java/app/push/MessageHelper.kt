/*
 * Wraps replies as a map under "msg" and reads the "command" key from incoming request maps.
 */
package app.push

class MessageHelper {
    companion object {
        fun createMessage(msg: String?): HashMap<String, Any> {
            val result: HashMap<String, Any> = hashMapOf()
            // A null message is stored as an empty string.
            result["msg"] = msg ?: ""
            return result
        }

        fun getCommand(args: HashMap<*, *>): String {
            return if (args.containsKey("command")) {
                args["command"] as String
            } else {
                ""
            }
        }


    }
}
