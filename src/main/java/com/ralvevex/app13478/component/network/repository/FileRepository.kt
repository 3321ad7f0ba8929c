/*
 * Uploads and downloads media through FileApi. Upload methods wrap a local file, found by its Uri
 * path, in a multipart part under a form field chosen per media type. They pass the call to
 * runAsync with the shared TokenErrorHandler, and the reply comes back as a list of
 * UploadedFileModel. Download methods turn a name into a full URL through the util helpers, call
 * the single downloadFile endpoint and return the Job from runAsync, so the caller can hold or
 * cancel it.
 */
package com.ralvevex.app13478.component.network.repository

import android.net.Uri
import com.ralvevex.app13478.component.network.TokenErrorHandler
import com.ralvevex.app13478.component.network.api.FileApi
import com.ralvevex.app13478.model.file.UploadedFileModel
import com.ralvevex.app13478.util.extension.runAsync
import com.ralvevex.app13478.util.fileUrl
import com.ralvevex.app13478.util.imageUrl
import com.ralvevex.app13478.util.videoUrl
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody

/**
 * Prepare file and send request for uploading it.
 */
class FileRepository(private val fileApi: FileApi,
                     private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * Builds the single form-data part that all four upload methods share. Only the Uri's path is
     * read, so the Uri is treated as a path on the local file system.
     */
    private fun createMultipartBody(fileUri: Uri, formDataName: String) : MultipartBody.Part {
        val file = File(fileUri.path ?: "")
        // asRequestBody does not read the file here; it reads it when the request body is written,
        // and it reports the file's length as the content length.
        val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())

        // formDataName is the field name the server receives, and file.name, the last segment of
        // the path, becomes the uploaded file name.
        return MultipartBody.Part.createFormData(formDataName, file.name, requestFile)
    }

    /**
     * The upload methods differ only in form field and endpoint, and unlike the downloads they do
     * not return the Job from runAsync.
     */
    fun uploadImage(imageFile: Uri,
                    coroutineContext: CoroutineContext,
                    onSuccess: (List<UploadedFileModel>) -> Unit,
                    onFailed: (Int, String?) -> Unit) {
        // The picture field name must match what the image upload endpoint reads.
        val body = createMultipartBody(imageFile, "picture")
        runAsync(fileApi.uploadImage(body), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadVideo(videoFile: Uri,
                    coroutineContext: CoroutineContext,
                    onSuccess: (List<UploadedFileModel>) -> Unit,
                    onFailed: (Int, String?) -> Unit) {
        val body = createMultipartBody(videoFile, "video")
        runAsync(fileApi.uploadVideo(body), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadAudio(audioFile: Uri,
                    coroutineContext: CoroutineContext,
                    onSuccess: (List<UploadedFileModel>) -> Unit,
                    onFailed: (Int, String?) -> Unit) {
        val body = createMultipartBody(audioFile, "audio")
        runAsync(fileApi.uploadAudio(body), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadFile(file: Uri,
                   coroutineContext: CoroutineContext,
                   onSuccess: (List<UploadedFileModel>) -> Unit,
                   onFailed: (Int, String?) -> Unit) {
        val body = createMultipartBody(file, "file")
        runAsync(fileApi.uploadFile(body), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * onFailed takes a nullable code here, unlike the upload callbacks; all three downloads share
     * fileApi.downloadFile and differ only in how the URL is built.
     */
    fun downloadImage(imageName: String,
                      coroutineContext: CoroutineContext,
                      onSuccess: (ResponseBody) -> Unit,
                      onFailed: (Int?, String?) -> Unit): Job {
        // If imageUrl yields null for this name, the !! throws a NullPointerException in the
        // calling code, before any request starts.
        val imageUrl = imageUrl(imageName)!!
        return runAsync(fileApi.downloadFile(imageUrl), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun downloadVideo(videoName: String,
                      coroutineContext: CoroutineContext,
                      onSuccess: (ResponseBody) -> Unit,
                      onFailed: (Int?, String?) -> Unit): Job {
        // The same null rule applies to videoUrl, so a null result throws before runAsync is
        // reached.
        val videoUrl = videoUrl(videoName)!!
        return runAsync(fileApi.downloadFile(videoUrl), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun downloadFile(fileName: String,
                     coroutineContext: CoroutineContext,
                     onSuccess: (ResponseBody) -> Unit,
                     onFailed: (Int?, String?) -> Unit): Job {
        // The same null rule applies to fileUrl.
        val fileUrl = fileUrl(fileName)!!
        return runAsync(fileApi.downloadFile(fileUrl), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

}
