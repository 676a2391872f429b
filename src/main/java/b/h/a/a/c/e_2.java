/*
 * Gives screens request methods on an AndroidViewModel, each of which fetches the current
 * ApiService and forwards its arguments unchanged. Several methods have two names that send the
 * same request, such as getBranch and requestBranches. Some map a screen-facing name to a
 * different service method, for example getCompany to requestCompanies. The returned Call or
 * Observable has not been sent; the caller starts it.
 */
package b.h.a.a.c;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import app.network.api.data.model.ApiClient;
import app.network.api.data.model.ApiResponse;
import app.network.api.data.model.ApiService;

import io.reactivex.Observable;
import retrofit2.Call;

/**
 * The screens' access to the backend: each request a fragment makes, handed to {@link ApiService}.
 */
public class e_2 extends AndroidViewModel {

    /**
     * AndroidViewModel needs the Application, and api() later uses it to reach the shared
     * preferences.
     */
    public e_2(@NonNull Application application) {
        super(application);
    }

    /**
     * Runs on every request, so a changed server address takes effect on the next call. It throws
     * IllegalStateException while no address is stored.
     */
    private ApiService api() {
        return ApiClient.getApiService(getApplication());
    }

    // Dashboards

    public Call<c_2> getDashboardData(String action, String userId, String status, boolean tempReport,
                                      String event, String menuId, String view, int page, String projectId) {
        // Sends the request declared as getDashboardCounts, not ApiService.getDashboardData, so
        // the reply arrives as c_2 with a and b filled.
        return api().getDashboardCounts(action, userId, status, tempReport, event, menuId, view, page, projectId);
    }

    public Call<c_2> getDashboardCounts(String action, String userId, String status, boolean tempReport,
                                        String event, String menuId, String view, int page, String projectId) {
        // Forwards to the service method of the same name.
        return api().getDashboardCounts(action, userId, status, tempReport, event, menuId, view, page, projectId);
    }

    /**
     * The overload that takes status and tempReport also goes through getDashboardCounts. The
     * overload that takes reportType calls ApiService.callApi.
     */
    public Call<c_2> callApi(String action, String userId, String status, boolean tempReport,
                             String event, String menuId, String view, int page, String projectId) {
        return api().getDashboardCounts(action, userId, status, tempReport, event, menuId, view, page, projectId);
    }

    public Call<com.network.api.response.model.ApiResponse> fetchData(String action, String userId, String status,
                                                                      boolean tempReport, String event, String menuId,
                                                                      String view, int page, String projectId) {
        // Returns the other package's ApiResponse through the same dashboard field set.
        return api().fetchData(action, userId, status, tempReport, event, menuId, view, page, projectId);
    }

    public Call<c_2> getDashboardDetail(String action, String userId, String status, boolean tempReport,
                                        String companyId, String event, String menuId, String view, int page,
                                        String projectId) {
        // companyId sits fifth in the argument list, matching the service order.
        return api().getDashboardDetail(action, userId, status, tempReport, companyId, event, menuId, view, page,
                projectId);
    }

    public Call<network.api.model.response.base.ApiResponse> fetchDashboardData(String action, String userId,
                                                                                String status, boolean tempReport) {
        // Forwards four fields. tempReport is always sent.
        return api().fetchDashboardData(action, userId, status, tempReport);
    }

    public Call<c_2> getGpsDeviceData(String action, String userId, String event, String menuId, String view,
                                      int page, String projectId) {
        // page is an int, so it is always sent.
        return api().getGpsDeviceData(action, userId, event, menuId, view, page, projectId);
    }

    // Companies, branches, groups, vehicles

    public Call<c_2> getCompany(String action, String userId, String resellerId) {
        // Uses requestCompanies rather than ApiService.getCompany, so the caller receives c_2
        // instead of ApiResponse.
        return api().requestCompanies(action, userId, resellerId);
    }

    public Call<c_2> requestCompanies(String action, String userId, String resellerId) {
        // Sends the same request as getCompany above.
        return api().requestCompanies(action, userId, resellerId);
    }

    public Call<c_2> getBranch(String action, String userId, String companyIds) {
        // companyIds goes out under the key "companyId".
        return api().getBranch(action, userId, companyIds);
    }

    public Call<c_2> requestBranches(String action, String userId, String companyIds) {
        // Has the same effect as getBranch.
        return api().getBranch(action, userId, companyIds);
    }

    public Call<c_2> getGroup(String action, String userId, String companyIds, String branchIds) {
        // Both id strings are forwarded, and a null one is omitted from the form.
        return api().getGroup(action, userId, companyIds, branchIds);
    }

    public Call<c_2> requestGroups(String action, String userId, String companyIds, String branchIds) {
        // Has the same effect as getGroup.
        return api().getGroup(action, userId, companyIds, branchIds);
    }

    public Call<network.api.model.response.base.ApiResponse> fetchVehicleList(String action, String userId,
                                                                              String event, String menuId,
                                                                              String view, int page,
                                                                              String projectId) {
        // The reply is read into the base package's ApiResponse.
        return api().fetchVehicleList(action, userId, event, menuId, view, page, projectId);
    }

    public Call<ApiResponse> getTemperatureSummary(String action, String userId, String status, boolean tempReport) {
        // The reply is a plain ApiResponse with its rows in data.
        return api().getTemperatureSummary(action, userId, status, tempReport);
    }

    public Call<ApiResponse> getTemperatureDetail(String action, String userId, String vehicleId) {
        // Asks for one vehicle's detail by its String id.
        return api().getTemperatureDetail(action, userId, vehicleId);
    }

    public Call<ApiResponse> callApi(String action, String userId, String reportType, String event, String menuId,
                                     String view, int page, String projectId) {
        // Forwards to ApiService.callApi, with reportType as a separate form field.
        return api().callApi(action, userId, reportType, event, menuId, view, page, projectId);
    }

    public Observable<ApiResponse> requestVehicleService(String action, String userId) {
        // The Observable sends the request when it is subscribed.
        return api().requestVehicleService(action, userId);
    }

    // reports2: daily travel detail, distance summary, machine summary, fuel graph

    public Call<network.api.model.response.base.ApiResponse> getDailyTravelDetail(String action, String userId,
            int vehicleId, String event, String menuId, String view, int page, String projectId) {
        // vehicleId is an int, so it is always sent.
        return api().getDailyTravelDetail(action, userId, vehicleId, event, menuId, view, page, projectId);
    }

    public Call<c_2> getDistanceSummary(String action, String userId, String event, String menuId, String view,
                                        int page, String projectId) {
        // The reply is read as c_2.
        return api().getDistanceSummary(action, userId, event, menuId, view, page, projectId);
    }

    public Call<ApiResponse> getMachineSummary(String action, String userId, String event, String menuId,
                                               String view, int page, String projectId) {
        // The reply is a plain ApiResponse.
        return api().getMachineSummary(action, userId, event, menuId, view, page, projectId);
    }

    public Call<ApiResponse> getFuelGraph(String action, String userId, int vehicleId) {
        // Sends three fields, with the int vehicleId always included.
        return api().getFuelGraph(action, userId, vehicleId);
    }

    // Reports

    public Call<c_2> getStopPageSummary(String action, String userId, String fromDate, String toDate,
                                        String vehicleId, String companyIds, String groupIds, String status,
                                        String branchIds, String event, String menuId, String view, int page,
                                        String projectId) {
        // The fourteen arguments go out in the service's exact order, so any argument swapped here
        // would reach the server under the wrong key.
        return api().getStopPageSummary(action, userId, fromDate, toDate, vehicleId, companyIds, groupIds, status,
                branchIds, event, menuId, view, page, projectId);
    }

    public Observable<c_2> requestTravelSummary(String action, String userId, String fromDate, String toDate,
                                                String companyIds, String branchIds, String groupIds, String event,
                                                String menuId, String view, int page, String projectId) {
        // Returns an Observable that is sent only once it is subscribed.
        return api().requestTravelSummary(action, userId, fromDate, toDate, companyIds, branchIds, groupIds, event,
                menuId, view, page, projectId);
    }

    public Call<c_2> getTravelDetailSummary(String action, String userId, int vehicleId, String fromDate,
                                            String toDate, String event, String menuId, String view, int page,
                                            String projectId) {
        // Forwards the int vehicleId followed by the date range strings.
        return api().getTravelDetailSummary(action, userId, vehicleId, fromDate, toDate, event, menuId, view, page,
                projectId);
    }
}
