package com.brirarix.network.download

import java.io.File

/**
 * Download stages emitted by download: progress percents, then Success or Error.
 */
sealed class DownloadState {
    data class InProgress(val progress: Int) : DownloadState()
    data class Success(val file: File) : DownloadState()
    data class Error(val throwable: Throwable) : DownloadState()
}
