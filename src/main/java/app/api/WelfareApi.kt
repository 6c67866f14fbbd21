/*
 * Declares the welfare-task Retrofit service: suspend GET calls that report task time, change a
 * setting, list tasks and report a video task.
 */
package app.api

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.task.bean.TaskAward
import com.brirarix.reader.task.bean.TaskQueue

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 福利任务相关 API
 */
interface WelfareApi {

    @GET("/km_welfare/api/time/report")
    suspend fun reportTaskTime(
        @Query("task_id") taskId: String,
        @Query("type") type: String,
        @Query("time") time: Int,
    ): HttpResult<Any>

    @GET("/km_welfare/api/setting/update")
    suspend fun updateWelfareSetting(
        @Query("type") type: String,
        @Query("status") status: Int,
    ): HttpResult<Any>

    @GET("/km_welfare/web/task/list")
    suspend fun getTaskList(): HttpResult<TaskQueue>

    /**
     * Position and ecpm go out as text exactly as given; unlike the other report calls, this one
     * decodes a TaskAward from the reply.
     */
    @GET("/km_welfare/api/video/report")
    suspend fun reportVideoTask(
        @Query("task_id") taskId: String,
        @Query("position") position: String,
        @Query("ecpm") ecpm: String,
    ): HttpResult<TaskAward>
}
