/*
 * Declares each backend request as a Retrofit method that sends a form-encoded POST to "api" under
 * the base URL set up by ApiClient. The server tells requests apart only by the "action" field.
 * The Java parameter name can differ from the field name the server receives, so the annotation is
 * what counts. Methods returning Call must be executed or enqueued, and enqueued callbacks arrive
 * on the main thread through ApiClient's executor. Methods returning Observable send the request
 * when subscribed. Every reply is parsed by ApiClient's Gson.
 */
package app.network.api.data.model;

import b.h.a.a.c.c_2;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend's requests. Each is a form POST to one address; the field "action" names what is
 * asked, the other fields carry its arguments (a null argument is left out).
 */
public interface ApiService {
    /**
     * The single relative path shared by every request. Because it has no leading slash, it is
     * resolved under the base URL's path.
     */
    String PATH = "api";

    // Start, session and settings

    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResponse> checkConnectStatus(@Field("action") String action, @Field("serverName") String serverName);

    /**
     * The boolean and int fields are primitives, so they are always sent, as "true"/"false" and
     * decimal digits. The String fields are omitted when null.
     */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResponse> doLogin(@Field("action") String action, @Field("userName") String userName,
                                    @Field("password") String password, @Field("deviceToken") String deviceToken,
                                    @Field("userId") String userId, @Field("appVersion") String appVersion,
                                    @Field("packageName") String packageName, @Field("platform") String platform,
                                    @Field("isNotification") boolean isNotification, @Field("isResume") boolean isResume,
                                    @Field("latitude") String latitude, @Field("longitude") String longitude,
                                    @Field("address") String address, @Field("page") int page,
                                    @Field("token") String token, @Field("osVersion") String osVersion);

    /**
     * The form keys are not the parameter names. appType is sent as "key", deviceToken as "value"
     * and loginId as "loginId".
     */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResponse> doLogout(@Field("action") String action, @Field("userId") String userId,
                                     @Field("key") String appType, @Field("value") String deviceToken,
                                     @Field("event") String event, @Field("trackSetting") String trackSetting,
                                     @Field("view") String view, @Field("page") int page,
                                     @Field("loginId") String loginId);

    /**
     * Overloaded by its eighth parameter. Passing an int selects this form and sends "page".
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ApiResponse> sendUserAction(@Field("action") String action, @Field("userId") String userId,
                                     @Field("key") String key, @Field("value") String value,
                                     @Field("event") String event, @Field("trackSetting") String trackSetting,
                                     @Field("view") String view, @Field("page") int page,
                                     @Field("projectId") String projectId);

    /**
     * Passing a String or a null as the eighth argument selects this form, which sends "updatedBy"
     * instead of "page".
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ApiResponse> sendUserAction(@Field("action") String action, @Field("userId") String userId,
                                     @Field("key") String key, @Field("value") String value,
                                     @Field("event") String event, @Field("trackSetting") String trackSetting,
                                     @Field("view") String view, @Field("updatedBy") String updatedBy,
                                     @Field("projectId") String projectId);

    /**
     * Both the old and the new password travel as ordinary form fields in the POST body.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ApiResponse> changePassword(@Field("action") String action, @Field("userId") String userId,
                                     @Field("userName") String userName, @Field("oldPassword") String oldPassword,
                                     @Field("newPassword") String newPassword, @Field("event") String event,
                                     @Field("trackSetting") String trackSetting, @Field("view") String view,
                                     @Field("updatedBy") String updatedBy, @Field("projectId") String projectId);

    // Live data

    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResponse> getToolTipData(@Field("action") String action, @Field("token") String token,
                                           @Field("vehicleId") String vehicleId, @Field("appType") String appType);

    /**
     * Several ids are sent as Strings, so a null id is left out of the form rather than sent as
     * zero.
     */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResponse> getLiveTrackingData(@Field("action") String action, @Field("token") String token,
                                                @Field("companyId") String companyId, @Field("branchId") String branchId,
                                                @Field("vehicleId") String vehicleId, @Field("groupId") String groupId,
                                                @Field("status") String status, @Field("event") String event,
                                                @Field("menuId") String menuId, @Field("view") String view,
                                                @Field("projectId") String projectId);

    // Dashboards

    @FormUrlEncoded
    @POST(PATH)
    Call<ApiResponse> getDashboardData(@Field("action") String action, @Field("userId") String userId,
                                       @Field("status") String status, @Field("tempReport") boolean tempReport,
                                       @Field("event") String event, @Field("menuId") String menuId,
                                       @Field("view") String view, @Field("page") int page,
                                       @Field("projectId") String projectId);

    /**
     * Takes the same fields as getDashboardData, but the reply is parsed into the other package's
     * ApiResponse and delivered as an Observable.
     */
    @FormUrlEncoded
    @POST(PATH)
    Observable<com.network.api.response.model.ApiResponse> getDashboardDataObservable(
            @Field("action") String action, @Field("userId") String userId,
            @Field("status") String status, @Field("tempReport") boolean tempReport,
            @Field("event") String event, @Field("menuId") String menuId,
            @Field("view") String view, @Field("page") int page, @Field("projectId") String projectId);

    /**
     * Sends the same fields as getDashboardDataObservable and returns a Call, so the caller
     * chooses between execute and enqueue.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<com.network.api.response.model.ApiResponse> fetchData(
            @Field("action") String action, @Field("userId") String userId,
            @Field("status") String status, @Field("tempReport") boolean tempReport,
            @Field("event") String event, @Field("menuId") String menuId,
            @Field("view") String view, @Field("page") int page, @Field("projectId") String projectId);

    /**
     * The reply is a c_2, whose onRead copies status into a and the rows into b once Gson has
     * parsed it.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<c_2> getDashboardCounts(@Field("action") String action, @Field("userId") String userId,
                                 @Field("status") String status, @Field("tempReport") boolean tempReport,
                                 @Field("event") String event, @Field("menuId") String menuId,
                                 @Field("view") String view, @Field("page") int page,
                                 @Field("projectId") String projectId);

    /**
     * Takes the dashboard fields plus companyId, which sits between tempReport and event in the
     * argument order.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<c_2> getDashboardDetail(@Field("action") String action, @Field("userId") String userId,
                                 @Field("status") String status, @Field("tempReport") boolean tempReport,
                                 @Field("companyId") String companyId, @Field("event") String event,
                                 @Field("menuId") String menuId, @Field("view") String view,
                                 @Field("page") int page, @Field("projectId") String projectId);

    /**
     * Sends only four fields. tempReport is always present, as "true" or "false".
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<network.api.model.response.base.ApiResponse> fetchDashboardData(
            @Field("action") String action, @Field("userId") String userId,
            @Field("status") String status, @Field("tempReport") boolean tempReport);

    /**
     * A paged list: page is an int, so it is always sent, even when it is 0.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<c_2> getGpsDeviceData(@Field("action") String action, @Field("userId") String userId,
                               @Field("event") String event, @Field("menuId") String menuId,
                               @Field("view") String view, @Field("page") int page,
                               @Field("projectId") String projectId);

    // Companies, branches, groups, vehicles

    @FormUrlEncoded
    @POST(PATH)
    Call<ApiResponse> getCompany(@Field("action") String action, @Field("userId") String userId,
                                 @Field("resellerId") String resellerId);

    /**
     * Takes the same arguments as getCompany, but its reply is read as c_2 so that a and b are
     * filled.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<c_2> requestCompanies(@Field("action") String action, @Field("userId") String userId,
                               @Field("resellerId") String resellerId);

    /**
     * The companyIds parameter is sent under the singular key "companyId". Any list format is
     * whatever the caller puts in the string.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<c_2> getBranch(@Field("action") String action, @Field("userId") String userId,
                        @Field("companyId") String companyIds);

    /**
     * Both id strings go under the singular keys "companyId" and "branchId", and a null one is
     * omitted.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<c_2> getGroup(@Field("action") String action, @Field("userId") String userId,
                       @Field("companyId") String companyIds, @Field("branchId") String branchIds);

    /**
     * Takes the same fields as getGpsDeviceData, but the reply is read into the base package's
     * ApiResponse.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<network.api.model.response.base.ApiResponse> fetchVehicleList(
            @Field("action") String action, @Field("userId") String userId, @Field("event") String event,
            @Field("menuId") String menuId, @Field("view") String view, @Field("page") int page,
            @Field("projectId") String projectId);

    /**
     * reportType is sent as its own field, and the server chooses the report from it together with
     * action.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ApiResponse> callApi(@Field("action") String action, @Field("userId") String userId,
                              @Field("reportType") String reportType, @Field("event") String event,
                              @Field("menuId") String menuId, @Field("view") String view,
                              @Field("page") int page, @Field("projectId") String projectId);

    /**
     * An Observable that carries only action and userId.
     */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResponse> requestVehicleService(@Field("action") String action, @Field("userId") String userId);

    // Reports

    @FormUrlEncoded
    @POST(PATH)
    Call<c_2> getAlertReport(@Field("action") String action, @Field("userId") String userId,
                             @Field("fromDate") String fromDate, @Field("toDate") String toDate,
                             @Field("vehicleId") String vehicleId, @Field("event") String event,
                             @Field("menuId") String menuId, @Field("view") String view,
                             @Field("page") int page, @Field("projectId") String projectId);

    // reports2: daily travel detail, distance summary, machine summary, fuel graph

    @FormUrlEncoded
    @POST(PATH)
    Call<network.api.model.response.base.ApiResponse> getDailyTravelDetail(
            @Field("action") String action, @Field("userId") String userId, @Field("vehicleId") int vehicleId,
            @Field("event") String event, @Field("menuId") String menuId, @Field("view") String view,
            @Field("page") int page, @Field("projectId") String projectId);

    /**
     * Takes only the user and paging context, with no dates or vehicle id in the form.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<c_2> getDistanceSummary(@Field("action") String action, @Field("userId") String userId,
                                 @Field("event") String event, @Field("menuId") String menuId,
                                 @Field("view") String view, @Field("page") int page,
                                 @Field("projectId") String projectId);

    /**
     * Has the same field set as getDistanceSummary, but the reply is a plain ApiResponse whose
     * rows are in data.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ApiResponse> getMachineSummary(@Field("action") String action, @Field("userId") String userId,
                                        @Field("event") String event, @Field("menuId") String menuId,
                                        @Field("view") String view, @Field("page") int page,
                                        @Field("projectId") String projectId);

    /**
     * vehicleId is an int here, so it is always sent. For example, 42 goes out as "vehicleId=42".
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ApiResponse> getFuelGraph(@Field("action") String action, @Field("userId") String userId,
                                   @Field("vehicleId") int vehicleId);

    /**
     * Has the widest filter set of the reports. Any of the String filters left null is dropped
     * from the form, while page is always present.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<c_2> getStopPageSummary(@Field("action") String action, @Field("userId") String userId,
                                 @Field("fromDate") String fromDate, @Field("toDate") String toDate,
                                 @Field("vehicleId") String vehicleId, @Field("companyId") String companyIds,
                                 @Field("groupId") String groupIds, @Field("status") String status,
                                 @Field("branchId") String branchIds, @Field("event") String event,
                                 @Field("menuId") String menuId, @Field("view") String view,
                                 @Field("page") int page, @Field("projectId") String projectId);

    /**
     * Unlike the other c_2 reports it returns an Observable, and it takes company, branch and
     * group filters but no vehicle id.
     */
    @FormUrlEncoded
    @POST(PATH)
    Observable<c_2> requestTravelSummary(@Field("action") String action, @Field("userId") String userId,
                                         @Field("fromDate") String fromDate, @Field("toDate") String toDate,
                                         @Field("companyId") String companyIds, @Field("branchId") String branchIds,
                                         @Field("groupId") String groupIds, @Field("event") String event,
                                         @Field("menuId") String menuId, @Field("view") String view,
                                         @Field("page") int page, @Field("projectId") String projectId);

    /**
     * Requires an int vehicleId, always sent, followed by the date range as caller-formatted
     * strings.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<c_2> getTravelDetailSummary(@Field("action") String action, @Field("userId") String userId,
                                     @Field("vehicleId") int vehicleId, @Field("fromDate") String fromDate,
                                     @Field("toDate") String toDate, @Field("event") String event,
                                     @Field("menuId") String menuId, @Field("view") String view,
                                     @Field("page") int page, @Field("projectId") String projectId);

    /**
     * Has the same argument order and fields as getTravelDetailSummary. The server tells the two
     * apart only by action.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<c_2> getStopPageDetail(@Field("action") String action, @Field("userId") String userId,
                                @Field("vehicleId") int vehicleId, @Field("fromDate") String fromDate,
                                @Field("toDate") String toDate, @Field("event") String event,
                                @Field("menuId") String menuId, @Field("view") String view,
                                @Field("page") int page, @Field("projectId") String projectId);

    // Devices

    @FormUrlEncoded
    @POST(PATH)
    Call<ApiResponse> getDeviceFormData(@Field("action") String action, @Field("userId") String userId,
                                        @Field("resellerId") String resellerId, @Field("event") String event,
                                        @Field("menuId") String menuId, @Field("view") String view,
                                        @Field("page") int page, @Field("projectId") String projectId);

    /**
     * Sends nothing but action.
     */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResponse> getTimeZones(@Field("action") String action);

    /**
     * The device models are looked up by resellerId alone.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ApiResponse> getDeviceModels(@Field("action") String action, @Field("resellerId") String resellerId);

    /**
     * Uses the same single-filter form as getDeviceModels, keyed by resellerId.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ApiResponse> getTheme(@Field("action") String action, @Field("resellerId") String resellerId);

    /**
     * companyId is an int here, unlike the String ids elsewhere, so it is always sent.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ApiResponse> getLocation(@Field("action") String action, @Field("companyId") int companyId);

    /**
     * resellerId can be omitted when null, but both int ids are always sent, including 0.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ApiResponse> getUsers(@Field("action") String action, @Field("resellerId") String resellerId,
                               @Field("companyId") int companyId, @Field("branchId") int branchId);

    /**
     * deviceModelId is a String here, though addDevice sends it as an int.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ApiResponse> getPortSpecification(@Field("action") String action, @Field("deviceModelId") String deviceModelId);

    /**
     * ports is passed through as one string. Any list encoding is whatever the caller builds.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ApiResponse> setPortSpecification(@Field("action") String action, @Field("gpsDeviceId") String gpsDeviceId,
                                           @Field("ports") String ports, @Field("event") String event,
                                           @Field("menuId") String menuId, @Field("view") String view,
                                           @Field("page") int page, @Field("projectId") String projectId);

    /**
     * Several keys differ from the parameter names: userId is sent as "deviceUserId",
     * selectedPorts as "ports" and offSetId as "timeZoneId". The eight int fields are always sent.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ApiResponse> addDevice(@Field("action") String action, @Field("resellerId") String resellerId,
                                @Field("companyId") int companyId, @Field("companyName") String companyName,
                                @Field("branchId") int branchId, @Field("branchName") String branchName,
                                @Field("deviceUserId") int userId, @Field("loginId") String loginId,
                                @Field("password") String password, @Field("mobile") String mobile,
                                @Field("themeId") int themeId, @Field("userGroupId") int userGroupId,
                                @Field("vehicleNumber") String vehicleNumber, @Field("vehicleModelId") int vehicleModelId,
                                @Field("simNumber") String simNumber, @Field("imeiNo") String imeiNo,
                                @Field("deviceModelId") int deviceModelId, @Field("accountId") String accountId,
                                @Field("expireDate") String expireDate, @Field("ports") String selectedPorts,
                                @Field("timeZoneId") String offSetId, @Field("event") String event,
                                @Field("menuId") String menuId, @Field("view") String view,
                                @Field("page") int page, @Field("projectId") String projectId);

    // Live tracking, weapon tracking and near-by vehicles (maps)

    @FormUrlEncoded
    @POST(PATH)
    Call<ApiResponse> requestLiveTracking(@Field("action") String action, @Field("token") String token,
                                          @Field("companyId") String companyId, @Field("branchId") String branchId,
                                          @Field("groupId") String groupId, @Field("vehicleId") String vehicleId);

    /**
     * The reply is parsed into the ApiResult type, and ApiClient's onRead step runs only if that
     * type extends ApiResponse.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<com.taltator.flitrack.vts.models.ApiResult> requestVehicleList(
            @Field("action") String action, @Field("userId") String userId, @Field("companyId") String companyId,
            @Field("branchId") String branchId, @Field("groupId") String groupId);

    /**
     * The reply type is c, which extends c_2, so onRead fills a and b in the same way.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<b.h.a.a.c.c> getGeofences(@Field("action") String action, @Field("userId") String userId);

    /**
     * Returns c with a and b filled. vehicleId is a String and is omitted when null.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<b.h.a.a.c.c> getTripData(@Field("action") String action, @Field("userId") String userId,
                                  @Field("vehicleId") String vehicleId);

    /**
     * information is sent as given, and the long dateTime as decimal digits. For example, 1000L is
     * sent as "dateTime=1000".
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<c_2> saveTrip(@Field("action") String action, @Field("userId") String userId,
                       @Field("vehicleId") String vehicleId, @Field("information") String information,
                       @Field("dateTime") long dateTime);

    /**
     * Looks up one vehicle by its String id, and the reply is read as c_2.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<c_2> getVehicleAddress(@Field("action") String action, @Field("userId") String userId,
                                @Field("vehicleId") String vehicleId);

    /**
     * Sends action and userId only.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<c_2> getWeaponTrackingData(@Field("action") String action, @Field("userId") String userId);

    /**
     * The doubles are formatted by Retrofit's string conversion, so 12.5 is sent as "12.5".
     * radiusKm goes out under the key "radius".
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<c_2> getNearByVehicles(@Field("action") String action, @Field("userId") String userId,
                                @Field("lat") double lat, @Field("lon") double lon, @Field("radius") double radiusKm);

    /**
     * Uses the same four fields as fetchDashboardData, but the reply is a plain ApiResponse.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ApiResponse> getTemperatureSummary(@Field("action") String action, @Field("userId") String userId,
                                            @Field("status") String status, @Field("tempReport") boolean tempReport);

    /**
     * Takes a single vehicle's String id, which is dropped from the form when null.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ApiResponse> getTemperatureDetail(@Field("action") String action, @Field("userId") String userId,
                                           @Field("vehicleId") String vehicleId);
}
