/*
 * Each function prefixes a non-null name with a server category base from Configuration and
 * returns null for a null name.
 */
package com.ralvevex.app13478.util

import com.ralvevex.app13478.Configuration

fun imageUrl(imageName: String?) = imageName?.let { "${Configuration.SERVER_IMAGE_CATEGORY}$imageName" }

fun videoUrl(videoName: String?) = videoName?.let { "${Configuration.SERVER_VIDEO_CATEGORY}$videoName" }

fun audioUrl(audioName: String?) = audioName?.let { "${Configuration.SERVER_SOUND_CATEGORY}$audioName" }

fun fileUrl(fileName: String?) = fileName?.let { "${Configuration.SERVER_FILES_CATEGORY}$fileName" }

/**
 * The JvmName renames the extension for Java callers.
 */
@JvmName("imageUrlOf")
fun String?.imageUrl() = imageUrl(this)

@JvmName("audioUrlOf")
fun String?.audioUrl() = audioUrl(this)
