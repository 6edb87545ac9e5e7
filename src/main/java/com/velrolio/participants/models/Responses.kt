/*
 * Reply shapes: a success flag for posts, and message strings for polls.
 */
package com.velrolio.participants.models

data class ApiResponse(val success: Boolean)

data class ChatResponse(val messages: List<String>)
