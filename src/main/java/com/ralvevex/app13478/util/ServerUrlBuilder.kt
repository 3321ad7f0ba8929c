package com.ralvevex.app13478.util

/**
 * A null name gives a null URL, not a bare folder path; an empty name still builds a URL ending in
 * a slash.
 */
fun imageUrl(imageName: String?) = imageName?.let { "https://api.mediahost.example/uploads/images/$imageName" }

fun videoUrl(videoName: String?) = videoName?.let { "https://api.mediahost.example/uploads/videos/$videoName" }

fun audioUrl(audioName: String?) = audioName?.let { "https://api.mediahost.example/uploads/sounds/$audioName" }

fun fileUrl(fileName: String?) = fileName?.let { "https://api.mediahost.example/uploads/files/$fileName" }
