/*
 * Turns a Retrofit response body holding system-settings JSON into one SettingsListResponse,
 * returned as T. convert reads the whole body as a string and parses it with org.json. It builds
 * the city list by hand from the "citylist" array. It fills the other lists through two helpers:
 * jsonArrayOpt for arrays of id/name objects, and jsonObjectOpt for objects whose keys are ids and
 * whose values are names. Both helpers create items reflectively from a subclass of
 * SettingItemParent. A malformed top-level document or city list becomes an IOException, while a
 * malformed section handled by a helper only leaves that section's list short or empty.
 */
package com.brarato.service.gsonconverter;

import com.google.gson.Gson;
import com.brarato.base.utils.EmptyUtils;
import com.brarato.service.entity.response.SettingItemParent;
import com.brarato.service.entity.response.SettingsListResponse;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * 本谷歌转换器是处理系统参数的
 */
public class GsonResponseBodyConverterSettingsList<T> implements Converter<ResponseBody, T> {

    private Gson gson;
    private Type type;

    /**
     * Builds its own Gson, while the other constructors take one from the caller.
     */
    public GsonResponseBodyConverterSettingsList() {
        gson = new Gson();
    }

    public GsonResponseBodyConverterSettingsList(Gson gson) {
        this.gson = gson;
    }

    GsonResponseBodyConverterSettingsList(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body can be read only once, so all parsing below works from this string.
        String response = value.string();
        SettingsListResponse responseResultResponse;
        try {
            JSONObject job = null;
            String key;
            String data;
            //取到每一个json字段
            JSONObject json = new JSONObject(response);
            responseResultResponse = new SettingsListResponse();
            List<SettingsListResponse.CitylistBean> citylist = new ArrayList<>();
            key = "citylist";
            // optString gives an empty string when the key is absent, so a missing "citylist"
            // skips this block and setCitylist is never called.
            data = json.optString(key);
            if (EmptyUtils.isNotEmpty(data)) {
                // A JSONException here is not caught locally, so a malformed city list fails the
                // whole conversion, unlike the sections parsed by the helpers.
                JSONArray citylist_array = new JSONArray(data);
                if (EmptyUtils.isNotEmpty(citylist_array)) {
                    //如果citylist不为空
                    for (int i = 0; i < citylist_array.length(); i++) {
                        // Missing fields fall back to optString's "" and optInt's 0; for example
                        // {"id":"5","name":"X"} yields a city with parentId 0 and sort 0.
                        job = (JSONObject) citylist_array.get(i);
                        String chName = job.optString("chName");
                        String enName = job.optString("enName");
                        String id = job.optString("id");
                        String name = job.optString("name");
                        int parentId = job.optInt("parentId");
                        int sort = job.optInt("sort");
                        SettingsListResponse.CitylistBean citylistBean = new SettingsListResponse.CitylistBean();
                        citylistBean.setChName(chName);
                        citylistBean.setEnName(enName);
                        citylistBean.setId(id);
                        citylistBean.setName(name);
                        citylistBean.setParentId(parentId);
                        citylistBean.setSort(sort);
                        citylist.add(citylistBean);
                    }
                    responseResultResponse.setCitylist(citylist);
                }
            }
            // This section is read as an array of objects; every section after it is read as an
            // id-to-name object.
            responseResultResponse.setLivingCostTypeBeans(jsonArrayOpt(json, "livingcosttypelist", SettingsListResponse.LivingCostTypeBean.class));
            responseResultResponse.setCountrylist(jsonObjectOpt(json, "country", SettingsListResponse.CountryListBean.class));
            responseResultResponse.setBanklist(jsonObjectOpt(json, "bank", SettingsListResponse.BanklistBean.class));
            //Job
            responseResultResponse.setJobList(jsonObjectOpt(json, "job", SettingsListResponse.JobListBean.class));
            //IDcar
            responseResultResponse.setIdcardTypeList(jsonObjectOpt(json, "idcardtypes", SettingsListResponse.IDcarTypeListBean.class));
            //合住类型
            responseResultResponse.setFlatmateTypeList(jsonObjectOpt(json, "potentialflatmatetype", SettingsListResponse.FlatmateTypeListBean.class));
            //需求户型
            responseResultResponse.setDemandHouseTypeList(jsonObjectOpt(json, "demandhousetype", SettingsListResponse.DemandHouseTypeListBean.class));
            //需求楼层
            responseResultResponse.setDemandPointList(jsonObjectOpt(json, "demandpoint", SettingsListResponse.DemandPointListBean.class));
            //朝向类型
            responseResultResponse.setOrientationList(jsonObjectOpt(json, "orientation", SettingsListResponse.OrientationListBean.class));
            //房间属性
            responseResultResponse.setRoomTypeList(jsonObjectOpt(json, "roomtype", SettingsListResponse.RoomTypeListBean.class));
            //房屋类型
            responseResultResponse.setHouseModelList(jsonObjectOpt(json, "potentialhousemodel", SettingsListResponse.HouseModelBean.class));
            //房屋装修状态
            responseResultResponse.setHouseStateList(jsonObjectOpt(json, "potentialhousestate", SettingsListResponse.HouseStateBean.class));
            //客户客源
            responseResultResponse.setChannelBeanList(jsonObjectOpt(json, "channel", SettingsListResponse.ChannelBean.class));
            //房间配置
            responseResultResponse.setConfigList(jsonObjectOpt(json, "config", SettingsListResponse.ConfigBean.class));
            //合同联系人关系
            responseResultResponse.setRelationBeanList(jsonObjectOpt(json, "contactrelationship", SettingsListResponse.RelationBean.class));
            //合同标签
            responseResultResponse.setContractTagList(jsonObjectOpt(json, "contags", SettingsListResponse.ContractTagBean.class));
        } catch (JSONException e) {
            e.printStackTrace();
            // Wrapping the parse error in IOException sends it out through the converter's
            // declared exception instead of returning a half-built response.
            throw new IOException(e);
        } finally {
            // Runs on success and on failure, so the body is always released.
            value.close();
        }
        // Unchecked cast, so the converter must be registered where T is SettingsListResponse.
        return (T) responseResultResponse;
    }

    /**
     * Reads key as an array of {"id": int, "name": string}; [{"id":3,"name":"Water"}] gives one
     * item with id "3" and name "Water". An absent or empty key gives an empty list. On an error
     * the exception is printed and the items added before the failing element are kept.
     */
    private <U extends SettingItemParent> List<U> jsonArrayOpt(JSONObject job, String key, Class<U> uClass) {
        List<U> list = new ArrayList<>();
        U item;
        JSONObject jsonObject;
        JSONArray array;
        String input = job.optString(key);
        if (EmptyUtils.isNotEmpty(input)) {
            try {
                array = new JSONArray(input);
                for (int i = 0; i < array.length(); i++) {
                    jsonObject = array.getJSONObject(i);
                    // Needs an accessible no-argument constructor in uClass; otherwise the
                    // exception is printed and the loop stops.
                    item = uClass.newInstance();
                    // The id is read as a JSON integer and stored as its decimal string, so ids
                    // from both helpers end up as strings.
                    int id = (int) jsonObject.get("id");
                    String name = (String) jsonObject.get("name");
                    item.setId(String.valueOf(id));
                    item.setName(name);
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Reads key as an object mapping id to name; {"1":"Teacher","2":"Nurse"} yields items
     * ("1","Teacher") and ("2","Nurse"). Items follow JSONObject's key iteration order. Absent
     * keys and errors are handled as in jsonArrayOpt.
     */
    private <U extends SettingItemParent> List<U> jsonObjectOpt(JSONObject job, String key, Class<U> uClass) {
        List<U> list = new ArrayList<>();
        String input = job.optString(key);
        U item;
        JSONObject jsonObject;
        Iterator<String> keys;
        if (EmptyUtils.isNotEmpty(input)) {
            try {
                jsonObject = new JSONObject(input);
                keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String keystr = keys.next();
                    String value = jsonObject.getString(keystr);
                    item = uClass.newInstance();
                    // The JSON key itself becomes the item id, and its value becomes the display
                    // name.
                    item.setId(keystr);
                    item.setName(value);
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private void makeStringToObject (String response) throws JSONException {
        JSONObject job = new JSONObject(response);
        Iterator<String> keys = job.keys();
        while(keys.hasNext()) {
            String key = keys.next();
            String item = job.getString(key);
        }
    }

}
