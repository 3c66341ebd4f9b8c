package emoticon

/**
 * What the emoji panel under the chat input reports: an emoji code picked ("/DEL" for the delete
 * key), the picture source picked (0 is the first source) or the panel being closed.
 */
interface EmoticonListener {
    fun onEmoticonSelected(emoticon: String)

    fun onImageSourceSelected(source: Int)

    fun onCancel()
}
