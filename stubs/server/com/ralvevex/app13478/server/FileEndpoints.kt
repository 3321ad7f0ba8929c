package com.ralvevex.app13478.server

import com.ralvevex.app13478.model.file.UploadedFileModel
import java.util.UUID

/**
 * FileApi's uploads: the file is kept in state.uploads and served back under uploads/<kind>/ by
 * its new name; a video also gets a preview image (the stand-in's placeholder still).
 */
fun fileEndpoints(backend: BackendStandIn) = with(backend) {
    fun upload(request: Request, kind: String): Reply {
        state.user(request)
        val (fileName, bytes) = request.filePart()
        val name = UUID.randomUUID().toString() + fileName.substringAfterLast('.', "").let { if (it.isEmpty()) "" else ".$it" }
        state.uploads["$kind/$name"] = bytes
        val thumbnail = if (kind != "videos") null else "$name.png".also {
            state.uploads["images/$it"] = state.media("images", "video_thumbnail.png")!!
        }
        return json(listOf(UploadedFileModel(name, thumbnail, fileName)))
    }
    api("POST", "Upload") { upload(it, "images") }
    api("POST", "Upload/Video") { upload(it, "videos") }
    api("POST", "Upload/Sound") { upload(it, "sounds") }
    api("POST", "Upload/File") { upload(it, "files") }
}

/** The file of a multipart/form-data request: its file name and content. */
fun Request.filePart(): Pair<String, ByteArray> {
    val boundary = header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
    if (boundary.isNullOrEmpty()) throw ApiError(400, "ERROR_NO_FILE")
    // ISO-8859-1 keeps every byte as one char, so the content comes back unchanged.
    val text = String(body, Charsets.ISO_8859_1)
    val part = text.split("--$boundary").firstOrNull { it.contains("filename=") } ?: throw ApiError(400, "ERROR_NO_FILE")
    val headers = part.substringBefore("\r\n\r\n")
    val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: "file"
    val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
    return fileName to content.toByteArray(Charsets.ISO_8859_1)
}
