/*
 * Keeps the logged-in session for the app in one instance created when the class loads: the user,
 * permission codes, preferences, employee list and setting items. Each is held in memory and
 * mirrored to a local object file under an "obj_" key. Login and token refresh start background
 * requests that fill these fields and files. Settings lists are downloaded only for keys whose
 * server hash differs from the hashes stored in SettingHashData, and each such LitePal table is
 * emptied and then refilled; city areas follow once cities are written. Getters reload from the
 * files when memory is empty, static helpers filter preference lists for contract forms, and
 * logout clears the state.
 */
package com.brarato.service.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.brarato.app.LocalApplication;
import com.brarato.form.model.helpers.Convert;
import com.brarato.modules.usercenter.service.api.LoginService;
import com.brarato.service.api.GoodsDeliveryService;
import com.brarato.service.api.SettingsService;
import com.brarato.service.converter.GsonResponseBodyConverterCityArea;
import com.brarato.service.converter.GsonResponseBodyConverterSettingsList;
import com.brarato.service.converter.MyGsononverterFactory;
import com.brarato.service.entity.litepal.BankData;
import com.brarato.service.entity.litepal.ChannelData;
import com.brarato.service.entity.litepal.CityAreaData;
import com.brarato.service.entity.litepal.CityAreaRoadData;
import com.brarato.service.entity.litepal.CityData;
import com.brarato.service.entity.litepal.CountryData;
import com.brarato.service.entity.litepal.DemandHouseTypeData;
import com.brarato.service.entity.litepal.DemandPointData;
import com.brarato.service.entity.litepal.FlatmateTypeData;
import com.brarato.service.entity.litepal.HouseModelData;
import com.brarato.service.entity.litepal.HouseStateData;
import com.brarato.service.entity.litepal.IdCardTypeData;
import com.brarato.service.entity.litepal.IdentifiableModel;
import com.brarato.service.entity.litepal.JobData;
import com.brarato.service.entity.litepal.LivingCostTypeData;
import com.brarato.service.entity.litepal.OrientationData;
import com.brarato.service.entity.litepal.RoomTypeData;
import com.brarato.service.entity.litepal.SettingHashData;
import com.brarato.service.entity.response.CityAreaResponse;
import com.brarato.service.entity.response.Employee;
import com.brarato.service.entity.response.PermissionResponse;
import com.brarato.service.entity.response.PreferencesResponse;
import com.brarato.service.entity.response.SettingItem;
import com.brarato.service.entity.response.SettingsListResponse;
import com.brarato.service.entity.response.User;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.activity.WelcomeActivity;
import com.brarato.ui.form.model.CycleModel;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.LogUtil;
import com.brarato.utils.ObjectWriter;
import com.brarato.utils.SharedPreferencesUtils;
import com.brarato.utils.ToastUtils;

import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class UserManager {

    /**
     * Built during class initialisation, so getInstance never returns null and the static helpers
     * can reach it directly.
     */
    private static UserManager manager = new UserManager();

    public static synchronized UserManager getInstance() {
        return manager;
    }

    private UserManager() {
    }

    /**
     * Every background refresh and table write adds its subscription here. Logout calls clear,
     * which disposes pending work so late results cannot refill the fields; the bag stays usable
     * for the next login.
     */
    private CompositeDisposable disposableBag = new CompositeDisposable();
    /**
     * 用户
     */
    private User currentUser;
    /**
     * 权限码
     */
    private PermissionResponse permissionCodes;

    /**
     * 通用信息设置
     */
    private PreferencesResponse preference;

    /**
     * 员工列表
     */
    private List<Employee> employees;

    /**
     * 实收项目
     */
    private List<SettingItem> settingItems;

    /**
     * Permission codes load lazily from "obj_permissionCodes". If neither memory nor file has
     * them, the app is sent back to WelcomeActivity and false is returned. "SUPER" grants every
     * code: ["A1"] with "A1" gives true, ["A1"] with "B2" gives false, ["SUPER"] gives true for
     * any code. A null code list gives false without the re-login.
     */
    public boolean hasPermission(String code) {

        if (permissionCodes == null) {
            // 从本地文件读取
            permissionCodes = (PermissionResponse) ObjectWriter.read(LocalApplication.getContext(), "obj_permissionCodes");
        }

        if (permissionCodes == null) {
            // 本地也没有，提示重新登录
            reLoginByPermissionFailed();
            return false;
        }

        List<String> codeList = permissionCodes.getCodeList();

        return codeList != null && (codeList.contains("SUPER") || codeList.contains(code));
    }

    /**
     * Uses the same lazy load and re-login as hasPermission, but returns 0 when no codes can be
     * found.
     */
    public int discountPermission() {

        if (permissionCodes == null) {
            // 从本地文件读取
            permissionCodes = (PermissionResponse) ObjectWriter.read(LocalApplication.getContext(), "obj_permissionCodes");
        }

        if (permissionCodes == null) {
            // 本地也没有，提示重新登录
            reLoginByPermissionFailed();
            return 0;
        }

        return permissionCodes.getDiscountType();
    }

    /**
     * Same lazy load as hasPermission, but true only when the list contains "SUPER" itself.
     */
    public boolean isSuperPermission() {
        if (permissionCodes == null) {
            // 从本地文件读取
            permissionCodes = (PermissionResponse) ObjectWriter.read(LocalApplication.getContext(), "obj_permissionCodes");
        }

        if (permissionCodes == null) {
            // 本地也没有，提示重新登录
            reLoginByPermissionFailed();
            return false;
        }

        List<String> codeList = permissionCodes.getCodeList();

        return codeList != null && codeList.contains("SUPER");
    }

    /**
     * When nothing usable is stored, a fresh empty User is returned and not cached, so a file
     * written later is still picked up. Callers therefore never receive null.
     */
    public User getCurrentUser() {

        if (currentUser == null) {

            Object object = ObjectWriter.read(LocalApplication.getContext(), "obj_user");
            if (object != null && object instanceof User) {
                currentUser = (User) object;
            } else {
                return new User();
            }
        }

        return currentUser;
    }


    /**
     * Never actually yields null. It returns the cached value, the value read from
     * "obj_preference", or a new empty PreferencesResponse that is not cached.
     */
    @Nullable
    public PreferencesResponse getPreference() {
        if (preference == null) {
            Object object = ObjectWriter.read(LocalApplication.getContext(), "obj_preference");
            if (object != null && object instanceof PreferencesResponse) {
                preference = (PreferencesResponse) object;
            } else {
                return new PreferencesResponse();
            }
        }
        return preference;
    }

    /**
     * An empty list read from the file counts as "not loaded": an uncached new list is returned
     * and the file is read again on the next call. An empty list set by refreshEmployee is
     * non-null and is returned as it is.
     */
    public List<Employee> getEmployees() {
        if (employees == null) {

            Object object = ObjectWriter.read(LocalApplication.getContext(), "obj_employees");
            if (object != null) {
                List<Employee> employees0 = (List<Employee>) object;
                if (!employees0.isEmpty()) {
                    employees = employees0;
                    return employees;
                }
            }
            return new ArrayList<>();
        }

        return employees;
    }

    /**
     * Same lazy rule as getEmployees, backed by "obj_settingItem".
     */
    public List<SettingItem> getSettingItems() {
        if (settingItems == null) {

            Object object = ObjectWriter.read(LocalApplication.getContext(), "obj_settingItem");
            if (object != null) {
                List<SettingItem> settingItems0 = (List<SettingItem>) object;
                if (!settingItems0.isEmpty()) {
                    settingItems = settingItems0;
                    return settingItems;
                }
            }
            return new ArrayList<>();
        }
        return settingItems;
    }

    /**
     * Reads only the in-memory fields without the file fallback, so it returns null until both
     * employees and currentUser are set. It prefers the employee whose id matches the user's and
     * otherwise takes the first. Example: user id 7 with employees [3, 7] gives 7; with [3, 5] it
     * gives 3; an empty list gives null.
     */
    public Employee getDefaultEmployee() {
        if (employees != null && currentUser != null) {
            for (Employee e : employees) {
                if (e.getEmployeeId() == currentUser.getEmployeeId()) {
                    return e;
                }
            }
            return employees.isEmpty() ? null : employees.get(0);
        }
        return null;
    }

    /**
     * The request runs on an io thread and results arrive on the main thread. doOnNext stores the
     * session before the subscriber's onNext. A user rejected by the status check is still
     * emitted, only nothing is stored.
     */
    public Observable<User> login(Map<String, Object> data) {

        return BaseHttpMethod.getInstance().create(LoginService.class).login(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::doNextStepAfterLoginSucceed);
    }

    /**
     * 在登录成功后的操作
     * 1.存到sp
     * 2.存储用户信息到内存
     * 3.拉取权限码
     * 4.拉取员工列表
     * 5.拉取通用信息
     */
    private void doNextStepAfterLoginSucceed(@NonNull User user) {

        // Only status 1 with userType 2 or 3 goes on. For example, status 1 with type 4 stores
        // nothing and starts no refresh.
        int status = user.getStatus();
        int userType = user.getUserType();

        if (status != 1 || (userType != 2 && userType != 3)) {
            // 账号状态或类型不符合， 不允许登录
            return;
        }

        // The token, the memory field and the file are written in that order before any refresh is
        // started. The four refreshes below are subscribed one after another but do not wait for
        // each other, and each writes its result from an io thread.
        SharedPreferencesUtils.put(LocalApplication.getContext(), "KEY_TOKEN", user.getAccess_token()); // 保存Token
        currentUser = user; // 保存用户信息
        ObjectWriter.write(LocalApplication.getContext(), user, "obj_user"); // 持久化到本地

        refreshPermissionCode(); // 加载权限码
        refreshEmployee(); // 加载员工列表
        refreshCommonInformation();

        refreshSettingItem(); // 加载实收项目

    }

    /**
     * 权限码成功获取后，存储到本地文件
     */
    private void refreshPermissionCode() {

        // No observeOn, so the field and file are written on an io thread. An error is only logged
        // and leaves any earlier codes in place.
        disposableBag.add(BaseHttpMethod.getInstance().create(LoginService.class).permissionCode()
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    permissionCodes = response;
                    ObjectWriter.write(LocalApplication.getContext(), response, "obj_permissionCodes");
                }, LogUtil::wsl));
    }

    /**
     * Callers may be on any thread, so the toast is posted to the main looper. The flags start
     * WelcomeActivity in a new task with the old one cleared. Clearing all shared preferences
     * afterwards also drops the saved token. The memory fields and object files are left
     * untouched.
     */
    private void reLoginByPermissionFailed() {

        new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showLong(LocalApplication.getContext(), "用户权限获取失败, 请重新登录！"));
        Context context = LocalApplication.getContext();
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        SharedPreferencesUtils.clear(LocalApplication.getContext());
    }

    /**
     * 成功获取员工数据后，存储到本地文件
     */
    private void refreshEmployee() {

        // The result replaces both the field and "obj_employees" on an io thread. Failures are
        // only logged.
        disposableBag.add(BaseHttpMethod.getInstance().create(LoginService.class).autoEmployee("1")
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    employees = response.getData();
                    ObjectWriter.write(LocalApplication.getContext(), response.getData(), "obj_employees");
                }, LogUtil::wsl));
    }

    private void refreshSettingItem() {

        // Same pattern as refreshEmployee, using the setting items from the delivery service and
        // "obj_settingItem".
        disposableBag.add(BaseHttpMethod.getInstance().create(GoodsDeliveryService.class).getSettingItems()
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    settingItems = response.getSettingitem();
                    ObjectWriter.write(LocalApplication.getContext(), response.getSettingitem(), "obj_settingItem");
                }, LogUtil::wsl));
    }

    private void refreshCommonInformation() {

        // Only these keys are ever saved, compared or downloaded; hash entries for other keys are
        // skipped. Each name matches one branch in writeSettingsListToSQLite.
        List<String> keys = Arrays.asList("citylist", "country", "bank", "job",
                "idcardtypes", "potentialflatmatetype",
                "demandhousetype", "demandpoint", "orientation",
                "livingcosttypelist", "potentialhousemodel", "potentialhousestate",
                "roomtype", "channel");

        // With no city rows, the stored hashes are dropped so that oldSettingHash is empty and
        // every key is downloaded again.
        if (EmptyUtils.isEmpty(LitePal.findAll(CityData.class))) {
            // 如果城市表没有数据,删除旧的 hash map
            LitePal.deleteAll(SettingHashData.class);
        }

        // The snapshot is read on the calling thread before the request. The comparison below uses
        // this snapshot, not the hashes saved in doOnNext.
        Map<String, String> oldSettingHash = new HashMap<>();

        List<SettingHashData> oldSettingHashData = LitePal.findAll(SettingHashData.class);

        if (oldSettingHashData != null) {
            for (SettingHashData datum : oldSettingHashData) {
                oldSettingHash.put(datum.getKey(), datum.getValue());
            }
        }

        // doOnEach further down fires for every notification, so getPreferences is requested once
        // per onNext, onComplete and onError. That means twice after a download, once when nothing
        // changed and once on failure. Those preference subscriptions are not added to
        // disposableBag.
        disposableBag.add(BaseHttpMethod.getInstance().create(SettingsService.class).getSettingsHasHList()
                .doOnNext((Map<String, String> settingHash) -> {
                    List<SettingHashData> data = new ArrayList<>();
                    for (String key : settingHash.keySet()) {
                        if (!keys.contains(key)) {
                            continue;
                        }
                        SettingHashData d = new SettingHashData();
                        d.setKey(key);
                        d.setValue(settingHash.get(key));
                        data.add(d);
                    }

                    // The result of the asynchronous save is only logged; a failed save does not
                    // stop the download.
                    LitePal.saveAllAsync(data)
                            .listen(success -> {
                                LogUtil.kevin("async save settings hash" + (success ? "succeed" : "failed"));
                            });
                })
                .flatMap((Map<String, String> settingHash) -> {
                    // With no old hashes, all 14 keys are requested whatever the server sent.
                    // Otherwise a key is requested only when its hash differs. Example: old
                    // {country:"a", bank:"b"} and new {country:"a", bank:"c", job:"d"} give [bank,
                    // job], since job has no old value.
                    String[] keysNeedUpdate;
                    if (oldSettingHash.size() == 0) {
                        // 第一次更新,获取所有 key 的内容
                        keysNeedUpdate = keys.toArray(new String[0]);
                    } else {
                        List<String> strings = new ArrayList<>();
                        for (String key : settingHash.keySet()) {
                            if (!keys.contains(key)) {
                                continue;
                            }
                            if (!settingHash.get(key).equals(oldSettingHash.get(key))) {
                                strings.add(key);
                            }
                        }
                        keysNeedUpdate = strings.toArray(new String[0]);
                    }
                    List<String> stringList = Arrays.asList(keysNeedUpdate);
                    // When nothing changed, the stream completes without emitting, so no table is
                    // rewritten, although doOnEach still fetches preferences once.
                    if (stringList.size() == 0) {
                        return Observable.create(Emitter::onComplete);
                    }

                    // A separate Retrofit is built with the settings-list converter. Its response
                    // is paired with the requested keys so the writer knows which tables to
                    // rebuild.
                    return BaseHttpMethod.getRetrofitWithoutConverterFactory()
                            .addConverterFactory(MyGsononverterFactory
                                    .create(new GsonResponseBodyConverterSettingsList()))
                            .build()
                            .create(SettingsService.class)
                            .getSettingsList(stringList)
                            .map(response -> new SettingsUpdateEntity(stringList, response));
                })
                .subscribeOn(Schedulers.io())
                .doOnEach(notification -> BaseHttpMethod.getInstance()
                        .create(SettingsService.class)
                        .getPreferences()
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::writePreferences, LogUtil::t)
                )
                .subscribe(this::writeSettingsListToSQLite,
                        e -> {
                            // Logs the failure and removes the stored hashes asynchronously,
                            // forcing a full download on the next refresh.
                            LogUtil.e(UserManager.this.getClass().getSimpleName(), e.getLocalizedMessage());
                            LitePal.deleteAllAsync(SettingHashData.class).listen(rowsAffected -> {
                            });
                        }));
    }

    /**
     * No observeOn, so the subscriber runs on an io thread. The new token is saved and the four
     * refreshes restart. The emitted value is getCurrentUser(), not the response, and currentUser
     * and "obj_user" stay unchanged.
     */
    public Observable<User> refreshToken() {
        return BaseHttpMethod.getInstance().create(LoginService.class)
                .refreshToken()
                .subscribeOn(Schedulers.io())
                .doOnNext(entity -> {
                    SharedPreferencesUtils.put(LocalApplication.getContext(), "KEY_TOKEN", entity.getAccess_token());
                    refreshPermissionCode(); // 加载权限码
                    refreshEmployee(); // 加载员工列表
                    refreshCommonInformation();
                    refreshSettingItem(); // 加载实收项目
                })
                .map(entity -> getCurrentUser());
    }

    /**
     * Cleanup runs only when the server call emits; a failed logout leaves all state in place.
     */
    public Observable<ResponseBody> logout() {
        return BaseHttpMethod.getInstance()
                .create(LoginService.class)
                .logout()
                .doOnNext(this::doCleanWorkAfterLogout)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Only the permission file is deleted. The user, preference, employee and setting-item files
     * remain, so the lazy getters reload them from disk on their next call. Clearing shared
     * preferences also removes the token.
     */
    private void doCleanWorkAfterLogout(ResponseBody body) {
        currentUser = null;
        permissionCodes = null;
        employees = null;
        preference = null;
        settingItems = null;
        SharedPreferencesUtils.clear(LocalApplication.getContext());
        ObjectWriter.delete(LocalApplication.getContext(), "obj_permissionCodes");
        disposableBag.clear();
    }

    /**
     * Runs as the tail of a settings write, after every touched table has been refilled. The
     * CityData rows must exist by then because writeCityAreaToSQLite maps area cities to their row
     * ids.
     */
    private void doNextStepAfterLoadCityListSucceed(SettingsUpdateEntity entity) {

        SettingsService settingsService = BaseHttpMethod
                .getRetrofitWithoutConverterFactory()
                .addConverterFactory(MyGsononverterFactory
                        .create(new GsonResponseBodyConverterCityArea()))
                .build()
                .create(SettingsService.class);

        // Only a response that carries cities leads to an area request. All city ids go in one
        // request, and its result is written on an io thread.
        if (entity.getResponse().getCitylist() != null && entity.getResponse().getCitylist().size() > 0) {
            disposableBag.add(Flowable.fromIterable(entity.getResponse().getCitylist())
                    .map(SettingsListResponse.CitylistBean::getId)
                    .toList()
                    .toObservable()
                    .flatMap(cityIds -> settingsService
                            .getCityAreaList((List<String>) cityIds))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(this::writeCityAreaToSQLite, LogUtil::t));
        }
    }

    /**
     * 表数据容器类
     */
    private static class CleanResult {
        /**
         * Holds only what the log line in doWrite needs; clazz stores Class.toString().
         */
        CleanResult(int rowsAffected, Class<?> clazz) {
            this.rowsAffected = rowsAffected;
            this.clazz = clazz.toString();
        }

        private int rowsAffected;
        private String clazz;

        @Override
        public String toString() {
            return "clean " + clazz + " succeed. count: " + rowsAffected;
        }
    }

    /**
     * The no-arg constructor is used for an empty list and leaves count 0 and clazz null, which
     * prints "insert null succeed. count: 0".
     */
    private static class InsertResult {
        InsertResult() {
        }

        InsertResult(int count, Class<?> clazz) {
            this.count = count;
            this.clazz = clazz.toString();
        }

        private int count;
        private String clazz;

        @Override
        public String toString() {
            return "insert " + clazz + " succeed. count: " + count;
        }
    }

    /**
     * Observable.create is lazy, so the delete starts only when doWrite subscribes, not when this
     * is called. One CleanResult is emitted and then the stream completes.
     */
    private static Observable<CleanResult> cleanClassObservable(Class<?> tableName) {
        return Observable.create(emitter -> LitePal.deleteAllAsync(tableName).listen(rowsAffected -> {
            emitter.onNext(new CleanResult(rowsAffected, tableName));
            emitter.onComplete();
        }));
    }

    /**
     * 辅助工具类转换bean
     *
     * @param originalEntities 原始entity列表
     * @param beanConvert      转换工厂类
     * @return 转换后的 LitePal bean 的插入结果
     */
    private static <T extends LitePalSupport, U> Observable<InsertResult> convertBeans(
            @NonNull List<U> originalEntities, Convert<U, T> beanConvert) {
        // Precondition: the list must be non-null. Conversion and insert run only once subscribed,
        // which doWrite does after every delete has finished.
        return Flowable.fromIterable(originalEntities)
                .map(beanConvert::apply)
                .toList().toObservable()
                .flatMap(UserManager::insertObservable);

    }

    /**
     * 将数据保存到LitePal
     * @param dataList 数据列表
     */
    private static <T extends LitePalSupport> Observable<InsertResult> insertObservable(List<T> dataList) {
        // All rows go into one asynchronous save. Success emits a single InsertResult, for example
        // "count: 3" for three CityData rows. Failure emits an Error naming the class, or null
        // when the list is empty.
        return Observable.create(emitter -> LitePal.saveAllAsync(dataList)
                .listen(success -> {
                    if (success) {
                        emitter.onNext(EmptyUtils.isEmpty(dataList) ? new InsertResult():
                                new InsertResult(dataList.size(), dataList.get(0).getClass()));
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Error("save " + (EmptyUtils.isEmpty(dataList) ? null :
                                dataList.get(0).getClass()) + " failed!"));
                    }
                }));
    }

    /**
     * 插入和提交数据
     * @param cleanObservables 清除数据的Observable
     * @param convertObservables 插入数据的Observable
     * @param subscribe 尾部任务
     */
    private void doWrite(List<Observable<CleanResult>> cleanObservables, List<Observable<InsertResult>> convertObservables, Consumer<Object> subscribe) {
        // zip waits until every delete has emitted, so all affected tables are empty before any
        // insert is subscribed. The inserts are then zipped too and run together. The tail
        // consumer gets the Object[] of InsertResults. An empty clean list makes zip complete
        // without emitting, so no insert or tail runs. Any failure deletes the stored hashes.
        disposableBag.add(Observable.zip(cleanObservables, os -> os)
                .subscribeOn(Schedulers.io())
                .doOnNext(os -> {
                    for (Object o : os) {
                        LogUtil.kevin(o);
                    }
                })
                .flatMap(os -> Observable.zip(convertObservables, os1 -> os1)
                        .subscribeOn(Schedulers.io())
                )
                .subscribe(os -> {
                    for (Object o : os) {
                        LogUtil.kevin(o);
                    }
                    if (subscribe != null) {
                        subscribe.accept(os);
                    }
                }, e -> {
                    LogUtil.e(UserManager.this.getClass().getSimpleName(), e.getLocalizedMessage());
                    LitePal.deleteAllAsync(SettingHashData.class).listen(rowsAffected -> {
                    });
                }));
    }

    /**
     * 将 settings list 数据写入 sqlite
     */
    private void writeSettingsListToSQLite(SettingsUpdateEntity entity) {

        // Each key adds one delete and one insert for the same table, in matching order. Example:
        // [bank, job] clears BankData and JobData and then fills them from getBanklist and
        // getJobList. Keys with no branch add nothing.
        List<String> keys = entity.getKeys();
        SettingsListResponse settingsListResponse = entity.getResponse();

        List<Observable<CleanResult>> cleanObservables = new ArrayList<>();
        List<Observable<InsertResult>> convertObservables = new ArrayList<>();

        for (String key : keys) {
            if ("citylist".equals(key)) {
                // 城市
                cleanObservables.add(cleanClassObservable(CityData.class));
                // The server id is kept as cityId, apart from the LitePal row id that city areas
                // later link to.
                convertObservables.add(convertBeans(settingsListResponse.getCitylist(), bean -> {
                    CityData city = new CityData();
                    city.setChName(bean.getChName());
                    city.setEnName(bean.getEnName());
                    city.setCityId(bean.getId());
                    city.setName(bean.getName());
                    city.setParentId(bean.getParentId());
                    return city;
                }));
            } else if ("country".equals(key)) {
                // 国家
                cleanObservables.add(cleanClassObservable(CountryData.class));
                convertObservables.add(convertBeans(settingsListResponse.getCountrylist(), bean -> {
                    CountryData countryData = new CountryData();
                    // The country id is parsed from text. A non-numeric id throws inside the
                    // insert stream, which reaches the doWrite error handler after CountryData has
                    // already been emptied.
                    countryData.setCountryId(Integer.parseInt(bean.getId()));
                    countryData.setCountryName(bean.getName());
                    return countryData;
                }));
            } else if ("bank".equals(key)) {
                // 银行数据
                cleanObservables.add(cleanClassObservable(BankData.class));
                convertObservables.add(convertBeans(settingsListResponse.getBanklist(), bean -> {
                    BankData bankData = new BankData();
                    bankData.setBankId(bean.getId());
                    bankData.setName(bean.getName());
                    return bankData;
                }));
            } else if ("job".equals(key)) {
                // 工作数据
                cleanObservables.add(cleanClassObservable(JobData.class));
                convertObservables.add(convertBeans(settingsListResponse.getJobList(), bean -> {
                    JobData jobData = new JobData();
                    jobData.setJobId(bean.getId());
                    jobData.setName(bean.getName());
                    return jobData;
                }));
            } else if ("idcardtypes".equals(key)) {
                // 证件类型
                cleanObservables.add(cleanClassObservable(IdCardTypeData.class));
                convertObservables.add(convertBeans(settingsListResponse.getIdcardTypeList(), bean -> {
                    IdCardTypeData idCardTypeData = new IdCardTypeData();
                    idCardTypeData.setIdcardTypeId(bean.getId());
                    idCardTypeData.setName(bean.getName());
                    return idCardTypeData;
                }));
            } else if ("potentialflatmatetype".equals(key)) {
                // 潜在合租关系
                cleanObservables.add(cleanClassObservable(FlatmateTypeData.class));
                convertObservables.add(convertBeans(settingsListResponse.getFlatmateTypeList(), bean -> {
                    FlatmateTypeData flatmateTypeData = new FlatmateTypeData();
                    flatmateTypeData.setTypeId(bean.getId());
                    flatmateTypeData.setName(bean.getName());
                    return flatmateTypeData;
                }));
            } else if ("demandhousetype".equals(key)) {
                // 需求-租住类型
                cleanObservables.add(cleanClassObservable(DemandHouseTypeData.class));
                convertObservables.add(convertBeans(settingsListResponse.getDemandHouseTypeList(), bean -> {
                    DemandHouseTypeData demandHouseTypeData = new DemandHouseTypeData();
                    demandHouseTypeData.setHouseTypeId(bean.getId());
                    demandHouseTypeData.setName(bean.getName());
                    return demandHouseTypeData;
                }));
            } else if ("demandpoint".equals(key)) {
                // 需求-租房目的
                cleanObservables.add(cleanClassObservable(DemandPointData.class));
                convertObservables.add(convertBeans(settingsListResponse.getDemandPointList(), bean -> {
                    DemandPointData demandPointData = new DemandPointData();
                    demandPointData.setPointId(bean.getId());
                    demandPointData.setName(bean.getName());
                    return demandPointData;
                }));
            } else if ("orientation".equals(key)) {
                // 需求-朝向
                cleanObservables.add(cleanClassObservable(OrientationData.class));
                convertObservables.add(convertBeans(settingsListResponse.getOrientationList(), bean -> {
                    OrientationData orientationData = new OrientationData();
                    orientationData.setOrientationId(bean.getId());
                    orientationData.setName(bean.getName());
                    return orientationData;
                }));
            } else if ("roomtype".equals(key)) {
                // 居室类型
                cleanObservables.add(cleanClassObservable(RoomTypeData.class));
                convertObservables.add(convertBeans(settingsListResponse.getRoomTypeList(), bean -> {
                    RoomTypeData roomTypeData = new RoomTypeData();
                    roomTypeData.setRoomTypeId(bean.getId());
                    roomTypeData.setName(bean.getName());
                    return roomTypeData;
                }));
            } else if ("livingcosttypelist".equals(key)) {
                // 生活费用类型
                cleanObservables.add(cleanClassObservable(LivingCostTypeData.class));
                convertObservables.add(convertBeans(settingsListResponse.getLivingCostTypeBeans(), bean -> {
                    LivingCostTypeData livingCostTypeData = new LivingCostTypeData();
                    livingCostTypeData.setLivingCostTypeId(bean.getId());
                    livingCostTypeData.setName(bean.getName());
                    return livingCostTypeData;
                }));
            } else if ("potentialhousemodel".equals(key)) {
                // 房屋户型
                cleanObservables.add(cleanClassObservable(HouseModelData.class));
                convertObservables.add(convertBeans(settingsListResponse.getHouseModelList(), bean -> {
                    HouseModelData houseModelData = new HouseModelData();
                    houseModelData.setHouseModelId(bean.getId());
                    houseModelData.setName(bean.getName());
                    return houseModelData;
                }));
            } else if ("potentialhousestate".equals(key)) {
                // 租房状态
                cleanObservables.add(cleanClassObservable(HouseStateData.class));
                convertObservables.add(convertBeans(settingsListResponse.getHouseStateList(), bean -> {
                    HouseStateData houseStateData = new HouseStateData();
                    houseStateData.setHouseStateId(bean.getId());
                    houseStateData.setName(bean.getName());
                    return houseStateData;
                }));
            } else if ("channel".equals(key)) {
                // 获客来源
                cleanObservables.add(cleanClassObservable(ChannelData.class));
                convertObservables.add(convertBeans(settingsListResponse.getChannelBeanList(), bean -> {
                    ChannelData channelData = new ChannelData();
                    channelData.setChannelId(bean.getId());
                    channelData.setName(bean.getName());
                    return channelData;
                }));
            }
        }

        // The tail runs only after every insert succeeded; it then loads city areas if the
        // response carried cities.
        doWrite(cleanObservables, convertObservables, o -> doNextStepAfterLoadCityListSucceed(entity));

    }

    /**
     * An empty or missing city list writes nothing and leaves existing area rows as they are.
     */
    private void writeCityAreaToSQLite(CityAreaResponse cityAreaResponse) {
        List<CityAreaResponse.CityBean> cityList = cityAreaResponse.getCity();
        if (EmptyUtils.isNotEmpty(cityList)) {
            List<CityAreaData> cityAreaDataList = new ArrayList<>();
            List<CityAreaRoadData> roadDataList = new ArrayList<>();

            // Read here so each area can point at the LitePal row id of its city, found by
            // matching the server cityId.
            List<CityData> cityData = LitePal.findAll(CityData.class);

            for (CityAreaResponse.CityBean cityBean: cityList) {

                String cityId = cityBean.getId();
                // Stays 0 when no stored city has this id, so such areas are saved with city id 0.
                long cityLitepalId = 0;

                for (CityData cd : cityData) {
                    if (cd.getCityId().equals(cityId)) {
                        cityLitepalId = cd.getId();
                        break;
                    }
                }


                List<CityAreaResponse.CityBean.CityAreaBean> cityAreaBeanList = cityBean.getCityArea();
                if (EmptyUtils.isNotEmpty(cityAreaBeanList)) {
                    for (CityAreaResponse.CityBean.CityAreaBean cityAreaBean: cityAreaBeanList) {
                        String areaName = cityAreaBean.getName();
                        String id = cityAreaBean.getId();
                        CityAreaData cityAreaData = new CityAreaData();
                        cityAreaData.setName(areaName);
                        cityAreaData.setAreaId(id);
                        cityAreaData.setCityId(cityLitepalId);

                        List<CityAreaRoadData> caList = new ArrayList<>();
                        List<CityAreaResponse.CityBean.CityAreaBean.DistinctListBean> distinctListBeanList = cityAreaBean.getDistinctListBeanList();
                        if (EmptyUtils.isNotEmpty(distinctListBeanList)) {
                            for (CityAreaResponse.CityBean.CityAreaBean.DistinctListBean distinctListBean: distinctListBeanList) {
                                String caId = distinctListBean.getId();
                                String caName = distinctListBean.getName();
                                CityAreaRoadData cityAreaRoadData = new CityAreaRoadData();
                                cityAreaRoadData.setRoadId(caId);
                                cityAreaRoadData.setName(caName);
                                caList.add(cityAreaRoadData);
                            }
                        }
                        // Roads go both into the flat list inserted into their own table and onto
                        // their area's list.
                        roadDataList.addAll(caList);

                        cityAreaData.setCityAreaRoadDataList(caList);

                        cityAreaDataList.add(cityAreaData);
                    }
                }

            }
            // Both area tables are emptied before either list is inserted; no tail step follows.
            List<Observable<CleanResult>> cleanObservables = Arrays.asList(
                    cleanClassObservable(CityAreaData.class),
                    cleanClassObservable(CityAreaRoadData.class)
            );
            List<Observable<InsertResult>> convertObservables = Arrays.asList(
                    insertObservable(cityAreaDataList),
                    insertObservable(roadDataList)
            );
            doWrite(cleanObservables, convertObservables, null);
        }
    }

    /**
     * Reached from the nested getPreferences subscription, so it runs on an io thread. It replaces
     * both the memory copy and "obj_preference".
     */
    private void writePreferences(PreferencesResponse preferencesResponse) {
        // 更新内存
        preference = preferencesResponse;
        // 写到本地
        ObjectWriter.write(LocalApplication.getContext(), preferencesResponse, "obj_preference");
    }

    /**
     * Keeps only entries with isShow() from the FlContract list when isFl is true, otherwise from
     * the FmContract list. Example: three deposits with only the second shown give a one-item
     * list.
     */
    public static List<IdentifiableModel> depositList(boolean isFl) {
        List<IdentifiableModel> list = new ArrayList<>();

        if (isFl) {
            List<PreferencesResponse.FlContractBean.DepositListBean> depositListBeans = getInstance().getPreference().getFlContract().getDepositList();
            for (PreferencesResponse.FlContractBean.DepositListBean depositListBean : depositListBeans) {
                if (depositListBean.isShow()) {
                    list.add(depositListBean);
                }
            }
        } else {
            for (PreferencesResponse.DepositListBeanX depositListBeanX : getInstance().getPreference().getFmContract().getDepositList()) {
                if (depositListBeanX.isShow()) {
                    list.add(depositListBeanX);
                }
            }
        }
        return list;
    }

    /**
     * 合同其他费用列表
     * @param isFl 是否是分租模式
     * @return 其他费用列表
     */
    public static List<IdentifiableModel> addFeeList(boolean isFl) {
        // Same show filter as depositList, applied to the additional fee lists.
        List<IdentifiableModel> list = new ArrayList<>();

        if (isFl) {
            List<PreferencesResponse.FlContractBean.AddFeeListBean> addFeeListBeans = getInstance().getPreference().getFlContract().getAddFeeList();
            for (PreferencesResponse.FlContractBean.AddFeeListBean addFeeListBean : addFeeListBeans) {
                if (addFeeListBean.isShow()) {
                    list.add(addFeeListBean);
                }
            }
        } else {
            for (PreferencesResponse.AddFeeListBeanX addFeeListBeanX : getInstance().getPreference().getFmContract().getAddFeeList()) {
                if (addFeeListBeanX.isShow()) {
                    list.add(addFeeListBeanX);
                }
            }
        }
        return list;
    }

    /**
     * Cached on the singleton and built once. Every caller gets the same list instance, so
     * changing it affects all later calls.
     */
    private List<IdentifiableModel> feeOnFlCycleList;
    /**
     * 分租付费周期列表
     * @return 分租付费周期列表
     */
    private static List<IdentifiableModel> feeOnFlCycleList() {
        // The split list has 8 entries and leaves out the 5-month option that the whole-rent list
        // includes.
        if (manager.feeOnFlCycleList != null) {
            return manager.feeOnFlCycleList;
        }
        List<IdentifiableModel> list = new ArrayList<>();
        list.add(new CycleModel(1,"1月一付"));
        list.add(new CycleModel(2,"2月一付"));
        list.add(new CycleModel(3,"3月一付"));
        list.add(new CycleModel(4,"4月一付"));
        list.add(new CycleModel(6,"半年一付"));
        list.add(new CycleModel(12,"一年一付"));
        list.add(new CycleModel(13,"随租金付"));
        list.add(new CycleModel(14,"一次付清"));
        manager.feeOnFlCycleList = list;
        return list;
    }

    private List<IdentifiableModel> feeOnFmCycleList;
    /**
     * 整租付费周期列表
     * @return 整租付费周期列表
     */
    private static List<IdentifiableModel> feeOnFmCycleList() {
        // Nine entries, the same as the split list plus the 5-month cycle.
        if (manager.feeOnFmCycleList != null) {
            return manager.feeOnFmCycleList;
        }
        List<IdentifiableModel> list = new ArrayList<>();
        list.add(new CycleModel(1,"1月一付"));
        list.add(new CycleModel(2,"2月一付"));
        list.add(new CycleModel(3,"3月一付"));
        list.add(new CycleModel(4,"4月一付"));
        list.add(new CycleModel(5,"5月一付"));
        list.add(new CycleModel(6,"半年一付"));
        list.add(new CycleModel(12,"一年一付"));
        list.add(new CycleModel(13,"随租金付"));
        list.add(new CycleModel(14,"一次付清"));
        manager.feeOnFmCycleList = list;
        return list;
    }

    /**
     * 其他费用付费周期列表
     * @param isFl 是否是分租模式
     * @return 其他费用付费周期列表
     */
    public static List<IdentifiableModel> feeOnCycleList(boolean isFl) {
        if (isFl) {
            return feeOnFlCycleList();
        } else {
            return feeOnFmCycleList();
        }
    }

    /**
     * 水电列表
     * @return 水电列表
     */
    public static List<IdentifiableModel> getBillCostList() {
        // Keeps entries with type 0, level 2 and status 1, the same filter billList applies.
        List<IdentifiableModel> list = new ArrayList<>();

        for (PreferencesResponse.BillListBean billListBean : getInstance().getPreference().getBillList()) {
            if (billListBean.getType() == 0 && billListBean.getLevel() == 2 && billListBean.getStatus() == 1) {
                list.add(billListBean);
            }
        }

        return list;
    }

    /**
     * 付费周期列表
     * @param isFl 是否是分租
     * @return 子类继承了IdentifiableModel 的list
     */
    public static List<IdentifiableModel> cycleList(boolean isFl) {
        // Unlike the sibling helpers, a missing contract or empty cycle list here returns an empty
        // list rather than being iterated.
        List<IdentifiableModel> list = new ArrayList<>();
        PreferencesResponse preferencesResponse = getInstance().getPreference();
        if (preferencesResponse == null) {
            return list;
        }

        if (isFl) {
            PreferencesResponse.FlContractBean flContractBean = preferencesResponse.getFlContract();
            if (flContractBean == null || !EmptyUtils.isNotEmpty(flContractBean.getCycleList())) {
                return list;
            }
            for (PreferencesResponse.FlContractBean.CycleListBean cycleListBean : flContractBean.getCycleList()) {
                if (cycleListBean.isShow()) {
                    list.add(cycleListBean);
                }
            }
        } else {
            PreferencesResponse.FmContractBean fmContractBean = preferencesResponse.getFmContract();
            if (fmContractBean == null || !EmptyUtils.isNotEmpty(fmContractBean.getCycleList())) {
                return list;
            }
            for (PreferencesResponse.CycleListBeanX cycleListBean : fmContractBean.getCycleList()) {
                if (cycleListBean.isShow()) {
                    list.add(cycleListBean);
                }
            }
        }
        return list;
    }

    /**
     * 默认的分租 付款周期
     * @return 分租 付款周期
     */
    public static IdentifiableModel getDefaultFlCycle() {
        // Returns the first entry with isHobby() whether or not it is shown, so the default may be
        // missing from cycleList(true).
        PreferencesResponse.FlContractBean flContractBean = getInstance().getPreference().getFlContract();
        if (flContractBean == null || !EmptyUtils.isNotEmpty(flContractBean.getCycleList())) {
            return null;
        }
        for (PreferencesResponse.FlContractBean.CycleListBean cycleListBean : flContractBean.getCycleList()) {
            if (cycleListBean.isHobby()) {
                return cycleListBean;
            }
        }
        return null;
    }

    /**
     * 默认的整租 付款周期
     * @return 整租 付款周期
     */
    public static IdentifiableModel getDefaultFmCycle() {
        // Same rule as getDefaultFlCycle, applied to the whole-rent contract.
        PreferencesResponse.FmContractBean fmContractBean = getInstance().getPreference().getFmContract();
        if (fmContractBean == null || !EmptyUtils.isNotEmpty(fmContractBean.getCycleList())) {
            return null;
        }
        for (PreferencesResponse.CycleListBeanX cycleListBeanX : fmContractBean.getCycleList()) {
            if (cycleListBeanX.isHobby()) {
                return cycleListBeanX;
            }
        }
        return null;
    }

    /**
     * 合同管理中的分租或整租预付周期
     * @param isFl 是否是分租
     * @return 预付周期list
     */
    public static List<IdentifiableModel> advanceList(boolean isFl) {
        // Filters the advance lists by isShow(), choosing the contract by isFl; there is no null
        // guard on the contract or list.
        List<IdentifiableModel> list = new ArrayList<>();

        if (isFl) {
            for (PreferencesResponse.FlContractBean.AdvanceListBean advanceListBean : getInstance().getPreference().getFlContract().getAdvanceList()) {
                if (advanceListBean.isShow()) {
                    list.add(advanceListBean);
                }
            }
        } else {
            for (PreferencesResponse.AdvanceListBeanX advanceListBeanX : getInstance().getPreference().getFmContract().getAdvanceList()) {
                if (advanceListBeanX.isShow()) {
                    list.add(advanceListBeanX);
                }
            }
        }
        return list;
    }

    /**
     * 默认的分租预付周期
     * @return 分租预付周期
     */
    public static PreferencesResponse.FlContractBean.AdvanceListBean getDefaultFlAdvance() {
        // The loop has no break, so the last entry with isHobby() wins. Example: [A hobby, B, C
        // hobby] gives C. None gives null.
        PreferencesResponse.FlContractBean.AdvanceListBean flAdvanceListBean = null;
        for (PreferencesResponse.FlContractBean.AdvanceListBean advanceListBean : getInstance().getPreference().getFlContract().getAdvanceList()) {
            if (advanceListBean.isHobby()) {
                flAdvanceListBean = advanceListBean;
            }
        }
        return flAdvanceListBean;
    }

    /**
     * 默认的整租预付周期
     * @return 整租预付周期
     */
    public static PreferencesResponse.FlContractBean.AdvanceListBean getDefaultFmAdvance() {
        // Also keeps the last matching entry, taken from the whole-rent contract.
        PreferencesResponse.AdvanceListBeanX advanceListBeanX = null;
        for (PreferencesResponse.AdvanceListBeanX advanceListXBean : getInstance().getPreference().getFmContract().getAdvanceList()) {
            if (advanceListXBean.isHobby()) {
                advanceListBeanX = advanceListXBean;
            }
        }
        return advanceListBeanX;
    }

    /**
     * 费用类型列表
     * @param isFl 是否是分租
     * @return idList
     */
    public static List<IdentifiableModel> receTypeList(boolean isFl) {
        // Chooses the split or whole-rent receipt type list by isFl and keeps the shown entries.
        List<IdentifiableModel> list = new ArrayList<>();

        if (isFl) {
            for ( PreferencesResponse.ReceTypeBean.FlReceTypeListBean flReceTypeListBean : getInstance().getPreference().getReceType().getFlReceTypeList()) {
                if (flReceTypeListBean.isShow()) {
                    list.add(flReceTypeListBean);
                }
            }
        } else {
            for (PreferencesResponse.ReceTypeBean.FmReceTypeListBean fmReceTypeListBean : getInstance().getPreference().getReceType().getFmReceTypeList()) {
                if (fmReceTypeListBean.isShow()) {
                    list.add(fmReceTypeListBean);
                }
            }
        }
        return list;
    }

    /**
     * 默认的费用类型
     * @param isFl 是否是分租
     * @return IdentifiableModel
     */
    public static IdentifiableModel getDefaultRaceType(boolean isFl) {
        // Unlike the advance defaults, this stops at the first entry with isHobby().
        IdentifiableModel idBean = null;
        if (isFl) {
            for (PreferencesResponse.ReceTypeBean.FlReceTypeListBean flReceTypeListBean : getInstance().getPreference().getReceType().getFlReceTypeList()) {
                if (flReceTypeListBean.isHobby()) {
                    idBean = flReceTypeListBean;
                    break;
                }
            }
        } else {
            for (PreferencesResponse.ReceTypeBean.FmReceTypeListBean fmReceTypeListBean : getInstance().getPreference().getReceType().getFmReceTypeList()) {
                if (fmReceTypeListBean.isHobby()) {
                    idBean = fmReceTypeListBean;
                    break;
                }
            }
        }
        return idBean;
    }

    // 账单配置中的费用项列表
    public static List<IdentifiableModel> billList() {
        // manager is the same instance getInstance returns. The filter matches getBillCostList
        // exactly.
        List<IdentifiableModel> list = new ArrayList<>();
        List<PreferencesResponse.BillListBean> billListBeans = manager.getPreference().getBillList();

        for (PreferencesResponse.BillListBean billListBean : billListBeans) {
            if (billListBean.getStatus() == 1
                    && billListBean.getType() == 0
                    && billListBean.getLevel() == 2) {
                list.add(billListBean);
            }
        }
        return list;
    }

    // 实收账户
    public static List<PreferencesResponse.AccountListBean> accounts() {
        // Keeps accounts with status 1, type 0 and level 2.
        List<PreferencesResponse.AccountListBean> accountsList = new ArrayList<>();
        List<PreferencesResponse.AccountListBean> accountListBeans = manager.getPreference().getAccountList();
        for (PreferencesResponse.AccountListBean accountListBean : accountListBeans) {
            if (accountListBean.getStatus() == 1
                    &&  accountListBean.getType() == 0
                    &&  accountListBean.getLevel() == 2) {
                accountsList.add(accountListBean);
            }
        }
        return accountsList;
    }

    public static CityData getDefaultCity() {
        // The default city id comes from preferences and is matched against the stored cityId as
        // text, for example 5 becomes "5". Only chName and cityId are loaded, so the other fields
        // of the returned row keep their default values. It returns the first match or null.
        int cityId = getInstance().getPreference().getComm().getCityId();
        List<CityData> defaultCities = LitePal.select("chName", "cityId").where("cityId = ?", "" + cityId).find(CityData.class);
        if (defaultCities == null || defaultCities.size() < 1) {
            return null;
        }
        return defaultCities.get(0);
    }

    /**
     * Pairs the key list sent to getSettingsList with its response, so the writer rebuilds exactly
     * the tables for the keys that were requested.
     */
    private class SettingsUpdateEntity {

        private List<String> keys;
        private SettingsListResponse response;

        private SettingsUpdateEntity(List<String> keys, SettingsListResponse response) {
            this.keys = keys;
            this.response = response;
        }

        private List<String> getKeys() {
            return keys;
        }

        private SettingsListResponse getResponse() {
            return response;
        }
    }

}
