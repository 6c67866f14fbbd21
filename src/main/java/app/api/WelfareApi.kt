package app.api

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.task.bean.TaskAward
import com.brirarix.reader.task.bean.TaskQueue

import lo.f_2
import lo.t_2

/**
 * 福利任务相关 API
 */
interface WelfareApi {

    /**
     * time is an Int, while the video report sends all its values as Strings.
     */
    @f_2("/km_welfare/api/time/report")
    suspend fun reportTaskTime(
        @t_2("task_id") taskId: String,
        @t_2("type") type: String,
        @t_2("time") time: Int,
    ): HttpResult<Any>

    @f_2("/km_welfare/api/setting/update")
    suspend fun updateWelfareSetting(
        @t_2("type") type: String,
        @t_2("status") status: Int,
    ): HttpResult<Any>

    @f_2("/km_welfare/web/task/list")
    suspend fun getTaskList(): HttpResult<TaskQueue>

    /**
     * ecpm is passed as a String, and the reply is a TaskAward.
     */
    @f_2("/km_welfare/api/video/report")
    suspend fun reportVideoTask(
        @t_2("task_id") taskId: String,
        @t_2("position") position: String,
        @t_2("ecpm") ecpm: String,
    ): HttpResult<TaskAward>
}
