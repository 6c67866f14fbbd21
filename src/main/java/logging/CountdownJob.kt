package logging

/** The job of a running captcha countdown. */
typealias CountdownJob = kotlinx.coroutines.Job
