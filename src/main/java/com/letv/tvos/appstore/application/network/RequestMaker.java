/*
 * Builds, without sending, one configured IRequest for each server endpoint the store client
 * calls: home focus pages, children, shopping, search, categories, app details, updates, login,
 * orders, scoring, draws, messages and products. Callers get the shared instance through
 * getInstance() and hand the returned request on for execution. Each method packs its arguments
 * into a string map of query parameters or a post object, then runs the same IRequest.Builder
 * chain of method, protocol, path, retry count, response type and custom-rules flag. Only the
 * /api/account requests use HTTPS. Several methods read the user token from
 * AndroidApplication.instance when they run.
 */
package com.letv.tvos.appstore.application.network;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.network.IRequest.Builder;
import com.letv.tvos.appstore.application.network.IRequest.RequestMethod;
import com.letv.tvos.appstore.application.network.IRequest.RequestProtocol;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalModel;
import com.letv.tvos.appstore.appmodule.basemodule.model.Score;
import com.letv.tvos.appstore.appmodule.category.model.CategoryInfo;
import com.letv.tvos.appstore.appmodule.detail.model.Limit;
import com.letv.tvos.appstore.appmodule.discover.model.DiscoverAppsModel;
import com.letv.tvos.appstore.appmodule.discover.model.DiscoverModel;
import com.letv.tvos.appstore.appmodule.basemodule.model.PushAppModel;
import com.letv.tvos.appstore.appmodule.children.model.ChildrenModel;
import com.letv.tvos.appstore.appmodule.installnece.model.InstallNeceModel;
import com.letv.tvos.appstore.appmodule.loading.model.LoadingModel;
import com.letv.tvos.appstore.appmodule.login.model.AuthCodeModel;
import com.letv.tvos.appstore.appmodule.login.model.JcodeModel;
import com.letv.tvos.appstore.appmodule.login.model.RegisterModel;
import com.letv.tvos.appstore.appmodule.login.model.ThrUserInfoModel;
import com.letv.tvos.appstore.appmodule.login.model.UserInfoModel;
import com.letv.tvos.appstore.appmodule.order.model.Address;
import com.letv.tvos.appstore.appmodule.order.model.CheckAdddress;
import com.letv.tvos.appstore.appmodule.order.model.Order;
import com.letv.tvos.appstore.appmodule.order.model.OrderModel;
import com.letv.tvos.appstore.appmodule.order.model.PayInfo;
import com.letv.tvos.appstore.appmodule.ranklist.model.RankListModel;
import com.letv.tvos.appstore.appmodule.search.model.HotWordModel;
import com.letv.tvos.appstore.appmodule.search.model.RecommendAppModel;
import com.letv.tvos.appstore.appmodule.search.model.SearchAppModel;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.appmodule.setting.model.GuessYouLikeModel;
import com.letv.tvos.appstore.appmodule.shopping.model.ShoppingModel;
import com.letv.tvos.appstore.appmodule.shopping.model.ProductBaseInfo;
import com.letv.tvos.appstore.appmodule.shopping.model.ProductDetailModel;
import com.letv.tvos.appstore.appmodule.shopping.model.PurchaseSubjectModel;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailModel;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectModel;
import com.letv.tvos.appstore.appmodule.subject.model.WinningInfo;
import com.letv.tvos.appstore.appmodule.message.model.MessageModel;
import com.letv.tvos.appstore.appmodule.update.model.UpdateInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生成request的工具类
 */
public class RequestMaker {

	/**
	 * Lazily created single instance. It is the only field, so the request methods keep no state
	 * between calls.
	 */
	private static RequestMaker requestMaker = null;
	/**
	 * Private so that getInstance() is the only way to obtain an instance.
	 */
	private RequestMaker() {
		
	}
	/**
	 * Synchronized so two threads calling at the same moment cannot each see null and create
	 * separate instances. The first call creates the object and later calls return that same
	 * object.
	 */
	public static synchronized RequestMaker getInstance() {
		if (requestMaker == null)
			requestMaker = new RequestMaker();
		return requestMaker;
	}

	/**
	 * Builds the paged GET for /api/focus/media. With page=2 and size=20 the map holds
	 * {"page":"2","size":"20"}. Nothing is sent here; the caller executes the returned request.
	 */
	public IRequest<HomeUniversalModel> getVedioAppRequest(final int page,final int size) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		// The empty anonymous TypeToken subclass keeps the full generic type
		// IResponse<HomeUniversalModel> at runtime, and getType() hands that to the builder as the
		// model type. A plain class literal would lose the type argument to erasure.
		IRequest<HomeUniversalModel>	request = new Builder<HomeUniversalModel>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/focus/media").setRetryNumber(1).setParamsMap(params)
				.setModelType(new TypeToken<IResponse<HomeUniversalModel>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;

	}
	
	/**
	 * Same paged shape as the media request, against /api/focus/game.
	 */
	public IRequest<HomeUniversalModel> getGameAppRequest(final int page, final int size) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		IRequest<HomeUniversalModel> request = new Builder<HomeUniversalModel>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/focus/game").setRetryNumber(1).setParamsMap(params)
				.setModelType(new TypeToken<IResponse<HomeUniversalModel>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}
	
	/**
	 * Same paged shape, against /api/focus/app.
	 */
	public IRequest<HomeUniversalModel> getAppAppRequest(final int page, final int size) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		IRequest<HomeUniversalModel> request = new Builder<HomeUniversalModel>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/focus/app").setRetryNumber(1).setParamsMap(params)
				.setModelType(new TypeToken<IResponse<HomeUniversalModel>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}
	
	/**
	 * Same paged shape, against /api/focus/quality.
	 */
	public IRequest<HomeUniversalModel> getGoodAppRequest(final int page, final int size) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		IRequest<HomeUniversalModel> request = new Builder<HomeUniversalModel>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/focus/quality").setRetryNumber(1).setParamsMap(params)
				.setModelType(new TypeToken<IResponse<HomeUniversalModel>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}
	
	/**
	 * Takes no arguments, so the map passed to setParamsMap stays empty. The response type is a
	 * list, IResponse<List<ChildrenModel>>.
	 */
	public IRequest<List<ChildrenModel>> getChildrenAppRequest() {
		HashMap<String, String> params = new HashMap<String, String>();
		IRequest<List<ChildrenModel>> request = new Builder<List<ChildrenModel>>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/child/cover").setRetryNumber(1).setParamsMap(params)
				.setModelType(new TypeToken<IResponse<List<ChildrenModel>>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}
	
	/**
	 * Parameterless GET with an empty map, parsed as a single ShoppingModel.
	 */
	public IRequest<ShoppingModel> getShoppingRequest() {
		HashMap<String, String> params = new HashMap<String, String>();
		IRequest<ShoppingModel> request = new Builder<ShoppingModel>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/purchase/focus").setRetryNumber(1).setParamsMap(params)
				.setModelType(new TypeToken<IResponse<ShoppingModel>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}
	
	/**
	 * 获取推送的app
	 */
	public IRequest<List<PushAppModel>> getPushAppRequest() {
		// Parameterless GET on /api/duole/list that returns a list of PushAppModel.
		HashMap<String, String> params = new HashMap<String, String>();
		IRequest<List<PushAppModel>> request = new Builder<List<PushAppModel>>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/duole/list").setRetryNumber(1).setParamsMap(params)
				.setModelType(new TypeToken<IResponse<List<PushAppModel>>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}
	
	/**
	 * Parameterless GET on /api/boot/img, parsed into LoadingModel.
	 */
	public IRequest<LoadingModel> getLoadingRequest() {
		HashMap<String, String> params = new HashMap<String, String>();
		IRequest<LoadingModel> request = new Builder<LoadingModel>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/boot/img").setRetryNumber(1).setParamsMap(params)
				.setModelType(new TypeToken<IResponse<LoadingModel>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}

	/**
	 * 获取升级信息
	 */
	public IRequest<UpdateInfo> checkUpdataRequest(int versionCode) {
		// Converts the int to decimal text, so versionCode 105 is sent as "105".
		String versionCodeStr = Integer.toString(versionCode) ;
		HashMap<String, String > params = new HashMap<String, String>();
		if(versionCodeStr!=null)
			params.put("versionCode", versionCodeStr);
		// The channel comes from ChannelInfo and the application instance, not from any argument.
		String upChannel = ChannelInfo.getCpid(AndroidApplication.instance) ;
		// A null channel is replaced by the empty string, so the upChannel key is present in every
		// update request.
		if(upChannel==null)
			upChannel = "";
		params.put("upChannel", upChannel);
		// Unlike the paged requests, this chain sets the params map last, just before create().
		IRequest<UpdateInfo> request = new Builder<UpdateInfo>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/store/upgrade").setRetryNumber(1)
				.setModelType(new TypeToken<IResponse<UpdateInfo>>(){}.getType())
				.setUseCustomRules(true)
				.setUseCustomRules(true).setParamsMap(params).create();
		return request;
	}

	/**
	 * 获取授权码
	 */
	public IRequest<AuthCodeModel> getAuthCodeRequest(){
		// POST over HTTPS with an empty map. The result, an AuthCodeModel, comes from the server;
		// none of it is computed on the device.
		HashMap<String, String> params = new HashMap<String, String>();
		IRequest<AuthCodeModel> request = new Builder<AuthCodeModel>()
				.setRequestMethod(RequestMethod.POST)
				.setRequestProtocol(RequestProtocol.HTTPS)
				.setUrlString("/api/account/getCaptcha").setRetryNumber(1).setParamsMap(params)
				.setModelType(new TypeToken<IResponse<AuthCodeModel>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}
	
	public IRequest<JcodeModel> getJcodeRequest(String mobile , String captchaValue , String captchaId)
	{
		// None of the three values is null-checked. A null argument goes into the HashMap as a
		// null value under its key.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("captchaValue", captchaValue);
		params.put("captchaId", captchaId);
		IRequest<JcodeModel> request = new Builder<JcodeModel>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTPS)
				.setUrlString("/api/account/code").setRetryNumber(1).setParamsMap(params)
				.setModelType(new TypeToken<IResponse<JcodeModel>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}
	
	/**
	 * POST over HTTPS that sends mobile, password and code as map entries with no null checks.
	 */
	public IRequest<RegisterModel> getRegisterRequest(String mobile , String password , String code){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("code", code);
		IRequest<RegisterModel> request = new Builder<RegisterModel>()
				.setRequestMethod(RequestMethod.POST)
				.setRequestProtocol(RequestProtocol.HTTPS)
				.setUrlString("/api/account/reg").setRetryNumber(1).setParamsMap(params)
				.setModelType(new TypeToken<IResponse<RegisterModel>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}
	
	/**
	 * POST over HTTPS to /api/account/login that sends the username and password unchecked and
	 * parses a ThrUserInfoModel.
	 */
	public IRequest<ThrUserInfoModel> getThrLoginRequest(String username, String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		IRequest<ThrUserInfoModel> request = new Builder<ThrUserInfoModel>()
				.setRequestMethod(RequestMethod.POST)
				.setRequestProtocol(RequestProtocol.HTTPS)
				.setUrlString("/api/account/login").setRetryNumber(1).setParamsMap(params)
				.setModelType(new TypeToken<IResponse<ThrUserInfoModel>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}
	
	public IRequest<UserInfoModel> getUserInfoRequest() {
		Map<String, String> params = new HashMap<String,String>();
		// The token is added only when the application reports that it has one. With no token the
		// map is empty and the request carries no parameters.
		if(AndroidApplication.instance.hasToken()){
			params.put("token", AndroidApplication.instance.getUserToken());
		}
		IRequest<UserInfoModel> request = new Builder<UserInfoModel>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/user/getInfo").setRetryNumber(1).setModelType(new TypeToken<IResponse<UserInfoModel>>(){}.getType()).setParamsMap(params)
				.setUseCustomRules(true).create();
		return request;
	}
	
	/**
	 * The only request given a tag. new Object() is created on every call, so no two rank-list
	 * requests share a tag object.
	 */
	public IRequest<RankListModel> getRankList(int page){
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		IRequest<RankListModel> request = new Builder<RankListModel>()
				.setRequestMethod(RequestMethod.PUT)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/rank/list").setRetryNumber(1)
				.setModelType(new TypeToken<IResponse<RankListModel>>(){}.getType())
				.setUseCustomRules(true)
				.setTag(new Object())
				.setParamsMap(params)
				.create();
		return request;
	}
	/**
	 * 搜索
	 */
	public IRequest<SearchAppModel> getAppsByKeyRequest(String keyword) {
		Map<String, String> params = new HashMap<String, String>();
		// A null keyword leaves "kw" out of the map rather than storing a null value.
		if(keyword!=null)
			params.put("kw", keyword);
		IRequest<SearchAppModel> request = new Builder<SearchAppModel>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/search").setRetryNumber(1)
				.setModelType(new TypeToken<IResponse<SearchAppModel>>(){}.getType())
				.setUseCustomRules(true)
				.setUseCustomRules(true).setParamsMap(params).create();
		return request;
	}
	
	/**
	 * 推荐应用列表
	 */
	public IRequest<RecommendAppModel> getRecommendApps(int page) {
		Map<String, String> params = new HashMap<String, String>();
		// String concatenation turns the page into text, so page 3 becomes "3", the same result as
		// String.valueOf.
		params.put("page", "" + page);
		IRequest<RecommendAppModel> request = new Builder<RecommendAppModel>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/search/recommend").setRetryNumber(1)
				.setModelType(new TypeToken<IResponse<RecommendAppModel>>(){}.getType())
				.setUseCustomRules(true)
				.setUseCustomRules(true).setParamsMap(params).create();
		return request;
	}
	
	/**
	 * 获取所有categorys
	 */
	public IRequest<List<CategoryInfo>> getCategorysByCategoryNameRequest(String catgName) {
		// A null category name leaves the map empty, so the request goes out without catgName.
		Map<String, String> params = new HashMap<String, String>();
		if(catgName!=null)
			params.put("catgName", catgName);
		IRequest<List<CategoryInfo>> request = new Builder<List<CategoryInfo>>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/catg/sub/top/list").setRetryNumber(1)
				.setModelType(new TypeToken<IResponse<List<CategoryInfo>>>(){}.getType())
				.setUseCustomRules(true)
				.setParamsMap(params).create();
		return request;
	}
	
	/**
	 * 获取category
	 */
	public IRequest<List<AppDetailsModel>> getAppsByCategoryNameRequest(String catgName,String subCatgName,String sortType) {
		// Each of the three filters is added only when it is non-null, so any subset of catgName,
		// subCatgName and sortType can be sent.
		Map<String, String> params = new HashMap<String, String>();
		if(catgName!=null)
			params.put("catgName", catgName);
		if(subCatgName!=null)
			params.put("subCatgName", subCatgName);
		if(sortType!=null)
			params.put("sortType", sortType);
		IRequest<List<AppDetailsModel>> request = new Builder<List<AppDetailsModel>>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/category/app/list").setRetryNumber(1)
				.setModelType(new TypeToken<IResponse<List<AppDetailsModel>>>(){}.getType())
				.setUseCustomRules(true)
				.setParamsMap(params).create();
		return request;
	}

	/**
	 * 获取详情
	 */

	public IRequest<AppDetailsModel> getAppDetailByPackageNameRequest(String packageName) {
		// The package name is sent under the key "pkg". A null name produces a request with no
		// parameters.
		Map<String, String> params = new HashMap<String, String>();
		if(packageName!=null)
			params.put("pkg", packageName);
		IRequest<AppDetailsModel> request = new Builder<AppDetailsModel>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/v2/app/detail").setRetryNumber(1)
				.setModelType(new TypeToken<IResponse<AppDetailsModel>>(){}.getType())
				.setUseCustomRules(true).setParamsMap(params)
				.create();
		return request;
	}

	public IRequest<List<AppDetailsModel>> getGetUpdateRequest(Map<String, String> query) {
		// POST to /api/app/bulk/upgrade. The caller's map is the post object, not query
		// parameters, and the response is a list of AppDetailsModel.
		IRequest<List<AppDetailsModel>> request =new Builder<List<AppDetailsModel>>()
				.setRequestMethod(RequestMethod.POST)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/app/bulk/upgrade").setRetryNumber(1)
				.setPostObject(query)
				.setModelType(new TypeToken<IResponse<List<AppDetailsModel>>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}

	/**
	 * 获取收藏应用
	 */
	public IRequest<GuessYouLikeModel> getGuessRequest(int page , int size ,List<String> packageNames) {
		// page and size go in as parameters, while the package name list below travels as the post
		// object, so this request carries both.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		IRequest<GuessYouLikeModel> request = new Builder<GuessYouLikeModel>()
				.setRequestMethod(RequestMethod.POST)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/app/favour").setParamsMap(params)
				.setRetryNumber(1)
				.setPostObject(packageNames)
				.setModelType(new TypeToken<IResponse<GuessYouLikeModel>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}
	
	/**
	 * A null label leaves "label" out, giving a request with no parameters.
	 */
	public IRequest<DiscoverAppsModel> getAppsByDiscoverRequest(String label) {
		Map<String, String> params = new HashMap<String, String>();
		if(label!=null)
			params.put("label", label);
		IRequest<DiscoverAppsModel> request = new Builder<DiscoverAppsModel>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/discover/chunk").setRetryNumber(1)
				.setModelType(new TypeToken<IResponse<DiscoverAppsModel>>(){}.getType())
				.setUseCustomRules(true).setParamsMap(params)
				.create();
		return request;
	}
	/**
	 * Paged GET that sends only the page number; no size is set.
	 */
	public IRequest<DiscoverModel> getDiscoverRequest(int page) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		IRequest<DiscoverModel> request = new Builder<DiscoverModel>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/discover/list").setRetryNumber(1)
				.setParamsMap(params)
				.setModelType(new TypeToken<IResponse<DiscoverModel>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}
	public IRequest<SubjectDetailModel> getSubjectDetailRequest(String subjectId) {
		HashMap<String, String> params = new HashMap<String, String>();
		// subjectId is stored without a null check.
		params.put("subjectId", subjectId);
		IRequest<SubjectDetailModel> request = new Builder<SubjectDetailModel>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/subject/detail").setRetryNumber(1)
				.setParamsMap(params)
				.setModelType(new TypeToken<IResponse<SubjectDetailModel>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}	
	/**
	 * Paged GET for the subject list that sends both page and size.
	 */
	public IRequest<SubjectModel> getSubjectRequest(int page , int size) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		IRequest<SubjectModel> request = new Builder<SubjectModel>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/subject/list").setRetryNumber(1)
				.setParamsMap(params)
				.setModelType(new TypeToken<IResponse<SubjectModel>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}	
	
	public IRequest<String> getHasUpdateAppInfo(Map<String, String> params) {
		 // Uses the same /api/app/bulk/upgrade path as getGetUpdateRequest but with PUT and the
		 // caller's map as query parameters. The response is parsed as IResponse<String> instead
		 // of a list of apps.
		 IRequest<String> request = new Builder<String>()
				.setRequestMethod(RequestMethod.PUT)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/app/bulk/upgrade")
				.setRetryNumber(1)
				.setParamsMap(params)
				.setModelType(new TypeToken<IResponse<String>>(){}.getType())
				.setUseCustomRules(true)
				.create();
		return request;
	}
	
	/**
	 * POST that sends the package name list as the post object and expects one AppSimpleInfoModel
	 * per returned entry.
	 */
	public IRequest<List<AppSimpleInfoModel>> getAppSimpleInfoByPackageNamesRequest(List<String> packageName) {
		IRequest<List<AppSimpleInfoModel>> request = new Builder<List<AppSimpleInfoModel>>()
				.setRequestMethod(RequestMethod.POST)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/app/getByPkgs").setRetryNumber(1)
				.setModelType(new TypeToken<IResponse<List<AppSimpleInfoModel>>>(){}.getType())
				.setUseCustomRules(true).setPostObject(packageName).create();
		return request;
	}
	
	public IRequest<Order> submitOrderRequest(String productId , String  productNum , String addressId)
	{
		Map<String, String> params = new HashMap<String, String>();
		// The SSO token is read from the application on every call without a hasToken() check,
		// unlike getUserInfoRequest.
		params.put("ssoToken", AndroidApplication.instance.getUserToken());
		// The order fields are each added only when non-null, while ssoToken is put
		// unconditionally above.
		if(productNum!=null)
			params.put("productNum", productNum);
		if(productId!=null)
			params.put("productId", productId);
		if(addressId!=null)
			params.put("addressId", addressId);
		IRequest<Order> request = new Builder<Order>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/order/send").setRetryNumber(1).setModelType(new TypeToken<IResponse<Order>>(){}.getType())
				.setUseCustomRules(true).setParamsMap(params).create();
		return request;
		
	}
	
	/**
	 * Same token handling as submitOrderRequest, without the address. It asks /api/order/payInfo
	 * for payment details of a product and quantity.
	 */
	public IRequest<PayInfo> getPayInfoRequest(String productId , String productNum)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("ssoToken", AndroidApplication.instance.getUserToken());
		if(productNum!=null)
			params.put("productNum", productNum);
		if(productId!=null)
			params.put("productId", productId);
		IRequest<PayInfo> request = new Builder<PayInfo>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/order/payInfo").setRetryNumber(1).setModelType(new TypeToken<IResponse<PayInfo>>(){}.getType())
				.setUseCustomRules(true).setParamsMap(params).create();
		return request;
	}

	public IRequest<CheckAdddress> checkAddressRequest(String pid,String prvinceId,String districtId)
	{
		// The argument named prvinceId is sent under the key "provinceId". The three location
		// values are each optional and null-checked.
		Map<String, String> params = new HashMap<String, String>();
		params.put("ssoToken", AndroidApplication.instance.getUserToken());
		if(prvinceId!=null)
			params.put("provinceId", prvinceId);
		if(districtId!=null)
			params.put("districtId", districtId);
		if(pid!=null)
			params.put("pid", pid);
		IRequest<CheckAdddress> request = new Builder<CheckAdddress>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/order/address/check").setRetryNumber(1).setModelType(new TypeToken<IResponse<CheckAdddress>>(){}.getType())
				.setUseCustomRules(true).setParamsMap(params).create();
		return request;
		
	}
	
	/**
	 * Sends only the user's SSO token and parses a list of Address entries.
	 */
	public IRequest<List<Address>> getAddressInfoRequest()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("ssoToken", AndroidApplication.instance.getUserToken());
		IRequest<List<Address>> request = new Builder<List<Address>>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/order/address/list").setRetryNumber(1).setModelType(new TypeToken<IResponse<List<Address>>>(){}.getType())
				.setUseCustomRules(true).setParamsMap(params).create();
		return request;
	}
	
	public IRequest<List<OrderModel>> getMyOrderRequest(final int page,final int size,String type)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		// type is put without a null check, unlike most optional values in this class.
		params.put("type", type);
		params.put("ssoToken", AndroidApplication.instance.getUserToken());
		IRequest<List<OrderModel>> request = new Builder<List<OrderModel>>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/order/list").setRetryNumber(1)
				.setParamsMap(params)
				.setModelType(new TypeToken<IResponse<List<OrderModel>>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
		
	}
	
	/**
	 * Parameterless GET that returns a list of InstallNeceModel.
	 */
	public IRequest<List<InstallNeceModel>> getInstallNeceDetailRequest(){
		HashMap<String, String> params = new HashMap<String, String>();
		IRequest<List<InstallNeceModel>> request = new Builder<List<InstallNeceModel>>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/app/necessary").setRetryNumber(1).setParamsMap(params)
				.setModelType(new TypeToken<IResponse<List<InstallNeceModel>>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}
	
	public IRequest<Score>  getAppScoreRequest(String pkg,String versonCode,String token,double score) {
		Map<String, String> params = new HashMap<String, String>();
		if(pkg!=null)
			params.put("pkg", pkg);
		if(versonCode!=null)
			params.put("versionCode", versonCode);
		if (token!=null) {
			params.put("token", token);
		}
		// The score always goes in and is formatted by double concatenation, so 4.5 becomes "4.5"
		// and 4.0 becomes "4.0".
		params.put("score", score+"");
		// sign is computed over package name, token and a shared secret
		if(token != null & pkg != null){
			// The input is the package name, then the token, then a fixed suffix constant. For
			// example, pkg "a.b" and token "t1" give "a.bt1" followed by the suffix.
			String validate = pkg + token + "SIGN_SECRET_PLACEHOLDER";
			// The concatenated text is hashed with AppUtils.md5. A null result leaves "sign" out
			// of the map.
			String signedStr = AppUtils.md5(validate);
			if(signedStr!=null)
				params.put("sign", signedStr);
		}
		
		IRequest<Score> request = new Builder<Score>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/app/mark").setRetryNumber(1)
				.setModelType(new TypeToken<IResponse<Score>>(){}.getType())
				.setUseCustomRules(true)
				.setParamsMap(params)
				.create();
		return request;
	}
	
	/**
	 * A null productId produces a limit query with no parameters.
	 */
	public IRequest<Limit> buyLimitRequest(String productId){
		Map<String, String> params = new HashMap<String, String>();
		if(productId!=null)
			params.put("productId", productId);
		IRequest<Limit> request = new Builder<Limit>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString("/api/order/buy/limit").setRetryNumber(1).setModelType(new TypeToken<IResponse<Limit>>(){}.getType())
				.setUseCustomRules(true).setParamsMap(params).create();
		return request;
	}

	// ---- 浏览与搜索: 最新应用, 热词, 推荐, 特殊专题, 抽奖

	/**
	 * 某分类的最新应用
	 */
	public IRequest<List<AppDetailsModel>> getNewAppsByCategoryNameRequest(String catgName) {
		// Paths from here on come from UrlSet constants rather than inline strings.
		Map<String, String> params = new HashMap<String, String>();
		if(catgName!=null)
			params.put("catgName", catgName);
		// sortType is fixed to "latest" after the optional category, so callers cannot choose the
		// ordering here.
		params.put("sortType", "latest");
		IRequest<List<AppDetailsModel>> request = new Builder<List<AppDetailsModel>>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString(UrlSet.URL_APPS_BY_CATEGORYNAME).setRetryNumber(1)
				.setModelType(new TypeToken<IResponse<List<AppDetailsModel>>>(){}.getType())
				.setUseCustomRules(true)
				.setParamsMap(params).create();
		return request;
	}

	/**
	 * 热词列表
	 */
	public IRequest<List<HotWordModel>> getHotWordsRequest() {
		// Sends an empty map and expects a list of HotWordModel.
		Map<String, String> params = new HashMap<String, String>();
		IRequest<List<HotWordModel>> request = new Builder<List<HotWordModel>>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString(UrlSet.URL_HOTWORDS).setRetryNumber(1)
				.setModelType(new TypeToken<IResponse<List<HotWordModel>>>(){}.getType())
				.setUseCustomRules(true).setParamsMap(params).create();
		return request;
	}

	/**
	 * 按热词搜索: type "1" 关键字, "2" 分类
	 */
	public IRequest<SearchAppModel> getAppsByHotWordRequest(String type, String keyword, String catgName, String subCatgName) {
		// The four optional values are each null-checked. The keyword goes under "kw", as in
		// getAppsByKeyRequest.
		Map<String, String> params = new HashMap<String, String>();
		if(type!=null)
			params.put("type", type);
		if(keyword!=null)
			params.put("kw", keyword);
		if(catgName!=null)
			params.put("catgName", catgName);
		if(subCatgName!=null)
			params.put("subCatgName", subCatgName);
		IRequest<SearchAppModel> request = new Builder<SearchAppModel>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString(UrlSet.URL_APPS_BY_HOTWORD).setRetryNumber(1)
				.setModelType(new TypeToken<IResponse<SearchAppModel>>(){}.getType())
				.setUseCustomRules(true).setParamsMap(params).create();
		return request;
	}

	/**
	 * 搜索无结果时的推荐应用(第一页)
	 */
	public IRequest<RecommendAppModel> getRecommendAppsRequest() {
		// Delegates to getRecommendApps with page 1, so the request is identical to calling that
		// method directly with 1.
		return getRecommendApps(1);
	}

	/**
	 * 查询本机的抽奖结果
	 */
	public IRequest<WinningInfo> getWinningInfoRequest(Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The only parameter is whatever DeviceUtil.getMacAddress returns for the given context,
		// sent under "mac".
		params.put("mac", DeviceUtil.getMacAddress(context));
		IRequest<WinningInfo> request = new Builder<WinningInfo>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString(UrlSet.URL_GET_WINNING_INFO).setRetryNumber(1)
				.setParamsMap(params)
				.setModelType(new TypeToken<IResponse<WinningInfo>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}

	/**
	 * 参加抽奖
	 */
	public IRequest<WinningInfo> joinWinningRequest(Context context) {
		// Same "mac" parameter as getWinningInfoRequest, sent to the URL_JOIN_WINNING endpoint
		// instead.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mac", DeviceUtil.getMacAddress(context));
		IRequest<WinningInfo> request = new Builder<WinningInfo>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString(UrlSet.URL_JOIN_WINNING).setRetryNumber(1)
				.setParamsMap(params)
				.setModelType(new TypeToken<IResponse<WinningInfo>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}

	/**
	 * 消息列表（设置 - 消息）
	 */
	public IRequest<List<MessageModel>> getMessagesRequest(int page) {
		// Paged message list that sends only the page number.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		IRequest<List<MessageModel>> request = new Builder<List<MessageModel>>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString(UrlSet.URL_MESSAGE_LIST).setRetryNumber(1)
				.setParamsMap(params)
				.setModelType(new TypeToken<IResponse<List<MessageModel>>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}

	// 购物：商品列表、购物专题、商品详情
	public IRequest<List<ProductBaseInfo>> getProductsRequest(int categoryId, int page, int size) {
		// All three ints are always sent, so categoryId 0 goes out as "0" rather than being left
		// out.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("categoryId", String.valueOf(categoryId));
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		IRequest<List<ProductBaseInfo>> request = new Builder<List<ProductBaseInfo>>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString(UrlSet.URL_PURCHASE_PRODUCTS).setRetryNumber(1).setParamsMap(params)
				.setModelType(new TypeToken<IResponse<List<ProductBaseInfo>>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}

	public IRequest<List<PurchaseSubjectModel>> getPurchaseSubjectRequest(String subjectId, int page, int size) {
		HashMap<String, String> params = new HashMap<String, String>();
		// subjectId is optional, while page and size are always included.
		if (subjectId != null)
			params.put("subjectId", subjectId);
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		IRequest<List<PurchaseSubjectModel>> request = new Builder<List<PurchaseSubjectModel>>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString(UrlSet.URL_PURCHASE_SUBJECT).setRetryNumber(1).setParamsMap(params)
				.setModelType(new TypeToken<IResponse<List<PurchaseSubjectModel>>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}

	/**
	 * The product is identified by code. A null code produces a detail request with no parameters.
	 */
	public IRequest<ProductDetailModel> getProductDetailRequest(String code) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (code != null)
			params.put("code", code);
		IRequest<ProductDetailModel> request = new Builder<ProductDetailModel>()
				.setRequestMethod(RequestMethod.GET)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString(UrlSet.URL_PRODUCT_DETAIL).setRetryNumber(1).setParamsMap(params)
				.setModelType(new TypeToken<IResponse<ProductDetailModel>>(){}.getType())
				.setUseCustomRules(true).create();
		return request;
	}
}
