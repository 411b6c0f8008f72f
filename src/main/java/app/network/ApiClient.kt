/*
 * Builds one OkHttp client and one Retrofit instance, then creates every backend service interface
 * from that Retrofit instance, so all services share one connection pool, one disk cache and one
 * AuthInterceptor. The OkHttp client is assembled first. Retrofit wraps it with the JSON converter
 * from createJson() and an RxJava3 call adapter. Each service property is then filled by
 * retrofit.create. Relative endpoint paths such as "v1/my/tickets" resolve against baseUrl. The
 * interceptor reads the login token from app state on every request, so a token change takes
 * effect on the next call without recreating this client.
 */
package app.network

import android.content.Context
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import okhttp3.Cache
import okhttp3.Credentials
import okhttp3.MediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import java.io.File

/**
 * The context supplies the cache directory and is handed to the interceptor, which uses it to look
 * up the token and User-Agent on each request.
 */
class ApiClient(
    baseUrl: String,
    basicAuthUsername: String,
    basicAuthPassword: String,
    context: Context,
) {
    val appApi: AppAPI
    val userApi: UserAPI
    val userProfileApi: UserProfileAPI
    val userAddressApi: UserAddressAPI
    val userVerificationApi: UserVerificationAPI
    val timetableApi: TimetableAPI
    @JvmField val myTimetablesApi: MyTimetablesAPI
    val artistApi: ArtistAPI
    val mapApi: MapAPI
    val merchApi: MerchAPI
    val merchOrderApi: MerchOrderAPI
    val cartApi: CartAPI
    val pickupDateApi: PickupDateAPI
    val noticeApi: NoticeAPI
    val congestionApi: CongestionAPI
    val homeApi: HomeAPI
    val mediaApi: MediaAPI
    val newsApi: NewsAPI
    val informationApi: InformationAPI
    val helpApi: HelpAPI
    val notificationApi: NotificationAPI
    val reservationApi: ReservationAPI
    @JvmField val reservationOrderApi: ReservationOrderAPI
    @JvmField val ticketApi: TicketAPI
    @JvmField val partyApi: PartyAPI
    val ticketRegistrationApi: TicketRegistrationAPI
    val ticketTransferApi: TicketTransferAPI
    val passApi: PassAPI
    val storageApi: StorageAPI
    val twitterTokenApi: TwitterTokenAPI
    val appleMusicTokenApi: AppleMusicTokenAPI
    val spotifyTokenApi: SpotifyTokenAPI
    val questionnaireApi: QuestionnaireAPI
    @JvmField val stripeApi: StripeAPI
    val tvAsahiApi: TVAsahiAPI
    /**
     * Holds the Basic-auth header value computed once in init; AuthInterceptor sends a Bearer
     * token instead and never reads this field.
     */
    val authorization: String

    init {
        val jsonMediaType = MediaType.get("application/json")
        // mkdir returns false when the directory already exists, and that result is ignored, so
        // repeated construction reuses the same cache directory.
        val httpCacheDirectory = File(context.cacheDir, "httpCache")
        httpCacheDirectory.mkdir()

        // apiType = 0 selects the interceptor's app-backend branch. The cache limit 1024L * 1024 *
        // 10 is 10,485,760 bytes, or 10 MiB.
        val okHttpClient = OkHttpClient()
            .newBuilder()
            .addInterceptor(AuthInterceptor(context, apiType = 0))
            .cache(Cache(httpCacheDirectory, 1024L * 1024 * 10))
            .build()
        // Retrofit requires baseUrl to end with "/", and build throws IllegalArgumentException
        // otherwise.
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(createJson().asConverterFactory(jsonMediaType))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
        // Credentials.basic produces "Basic " followed by the Base64 encoding of
        // "username:password".
        val credential = Credentials.basic(basicAuthUsername, basicAuthPassword)
        authorization = credential

        // Each create call returns a proxy backed by the same Retrofit instance, so every service
        // goes through the one client, cache and interceptor.
        appApi = retrofit.create(AppAPI::class.java)
        userApi = retrofit.create(UserAPI::class.java)
        userProfileApi = retrofit.create(UserProfileAPI::class.java)
        userAddressApi = retrofit.create(UserAddressAPI::class.java)
        userVerificationApi = retrofit.create(UserVerificationAPI::class.java)
        timetableApi = retrofit.create(TimetableAPI::class.java)
        myTimetablesApi = retrofit.create(MyTimetablesAPI::class.java)
        artistApi = retrofit.create(ArtistAPI::class.java)
        mapApi = retrofit.create(MapAPI::class.java)
        merchApi = retrofit.create(MerchAPI::class.java)
        merchOrderApi = retrofit.create(MerchOrderAPI::class.java)
        cartApi = retrofit.create(CartAPI::class.java)
        pickupDateApi = retrofit.create(PickupDateAPI::class.java)
        noticeApi = retrofit.create(NoticeAPI::class.java)
        congestionApi = retrofit.create(CongestionAPI::class.java)
        homeApi = retrofit.create(HomeAPI::class.java)
        mediaApi = retrofit.create(MediaAPI::class.java)
        newsApi = retrofit.create(NewsAPI::class.java)
        informationApi = retrofit.create(InformationAPI::class.java)
        helpApi = retrofit.create(HelpAPI::class.java)
        notificationApi = retrofit.create(NotificationAPI::class.java)
        reservationApi = retrofit.create(ReservationAPI::class.java)
        reservationOrderApi = retrofit.create(ReservationOrderAPI::class.java)
        ticketApi = retrofit.create(TicketAPI::class.java)
        partyApi = retrofit.create(PartyAPI::class.java)
        ticketRegistrationApi = retrofit.create(TicketRegistrationAPI::class.java)
        ticketTransferApi = retrofit.create(TicketTransferAPI::class.java)
        passApi = retrofit.create(PassAPI::class.java)
        storageApi = retrofit.create(StorageAPI::class.java)
        twitterTokenApi = retrofit.create(TwitterTokenAPI::class.java)
        appleMusicTokenApi = retrofit.create(AppleMusicTokenAPI::class.java)
        spotifyTokenApi = retrofit.create(SpotifyTokenAPI::class.java)
        questionnaireApi = retrofit.create(QuestionnaireAPI::class.java)
        stripeApi = retrofit.create(StripeAPI::class.java)
        tvAsahiApi = retrofit.create(TVAsahiAPI::class.java)
    }

    /** Names the updaters use for the same interfaces. */
    val passes: PassAPI get() = passApi
    /**
     * Returns the same instance as questionnaireApi rather than a new proxy, just as passes
     * returns passApi.
     */
    val questionnaires: QuestionnaireAPI get() = questionnaireApi

    companion object
}
