/*
 * Retrofit interface for the resource-centre endpoints: relative paths resolve against the base
 * address RetrofitHelper gives, @Body objects go out as JSON through Gson, and each Observable
 * emits the decoded reply once and completes, or signals an error.
 */
package com.briretix.student.lib.api

import com.briretix.student.lib.api.request.PreServiceMaterialReq
import com.briretix.student.lib.api.request.PreServiceReq
import com.briretix.student.lib.api.request.PublishTMReq
import com.briretix.student.lib.api.response.NcUserInfo
import com.briretix.student.lib.api.response.PreServiceCatagroy
import com.briretix.student.lib.api.response.PublishTmRsp
import com.briretix.student.lib.api.response.SectionResp
import com.briretix.student.lib.api.response.TeacherGroupResp

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface ApiService {
    @POST("material/sections")
    fun getTeachingMaterialById(@Body req: PreServiceMaterialReq): Observable<SectionResp>

    @POST("publish/list")
    fun getPublishTM(@Body req: PublishTMReq): Observable<PublishTmRsp>

    /**
     * The only call that sends the token, and it goes as a header rather than in a body.
     */
    @GET("teacher/groups")
    fun getTeacherGroup(@Header("token") token: String): Observable<List<TeacherGroupResp>>

    @POST("category")
    fun getTCategory(@Body req: PreServiceReq): Observable<List<PreServiceCatagroy>>

    /**
     * The ids go out as a JSON array; PublishTmMapper sends each publisher id once.
     */
    @POST("user/infos")
    fun getUserInfos(@Body ids: List<String>): Observable<List<NcUserInfo>>
}
