package lo

// The API interfaces in app/api name Retrofit's annotations by these short names.
typealias f_2 = retrofit2.http.GET
typealias o_2 = retrofit2.http.POST
typealias t_2 = retrofit2.http.Query
typealias d = retrofit2.http.FieldMap
typealias e = retrofit2.http.FormUrlEncoded
