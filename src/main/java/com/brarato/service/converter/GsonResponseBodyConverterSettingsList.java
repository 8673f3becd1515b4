/*
 * Turns a settings dictionary response body into a SettingsListResponse, parsing it with org.json.
 * convert reads the whole body as text, then fills one list per dictionary key: most keys hold a
 * JSON object whose entries become id and name pairs, while citylist and livingcosttypelist hold
 * arrays of objects. A section's setter is called only when its text passes EmptyUtils.isNotEmpty,
 * so an absent section leaves that field as SettingsListResponse leaves it. A JSONException comes
 * out as an IOException, and the body is closed on both success and failure.
 */
package com.brarato.service.converter;

import com.google.gson.Gson;
import com.brarato.service.entity.response.SettingsListResponse;
import com.brarato.utils.EmptyUtils;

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
 * Whatever T is declared, convert builds a SettingsListResponse and casts it to T, so this
 * converter suits only calls whose result type accepts that class.
 */
public class GsonResponseBodyConverterSettingsList<T> implements Converter<ResponseBody, T> {

    private static final String TAG = "GsonResponseBodyConverterSettingsList";

    private Gson gson;

    private Type type;

    public GsonResponseBodyConverterSettingsList(Gson gson) {
        this.gson = gson;
    }

    /**
     * Builds its own Gson when none is supplied.
     */
    public GsonResponseBodyConverterSettingsList() {
        this.gson = new Gson();
    }

    GsonResponseBodyConverterSettingsList(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        // string() reads the whole body into memory and can be called only once, so all parsing
        // below works on this copy.
        String response = value.string();
        SettingsListResponse settingsListResponse;
        try {

            // A body that is not a JSON object throws JSONException here and leaves convert as an
            // IOException.
            JSONObject jsonObject = new JSONObject(response);

            settingsListResponse = new SettingsListResponse();

            //城市字典值
            List<SettingsListResponse.CitylistBean> citylistBeans = new ArrayList<>();
            // optString returns a nested array or object as its JSON text, which new JSONArray
            // below parses again.
            String cityList = jsonObject.optString("citylist");
            if (EmptyUtils.isNotEmpty(cityList)) {
                JSONArray jsonArray = new JSONArray(cityList);
                // The citylist setter sits inside this second check, so citylist is set only when
                // both the text and the parsed array pass.
                if (EmptyUtils.isNotEmpty(jsonArray)) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The cast expects every element to be a JSON object. Missing text fields
                        // get optString's fallback and missing parentId or sort become 0, so no
                        // single city field fails the parse. For example {"id":"5","parentId":2}
                        // gives id "5", parentId 2 and sort 0.
                        JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                        String chName = jsonObject1.optString("chName");
                        String enName = jsonObject1.optString("enName");
                        String id = jsonObject1.optString("id");
                        String name = jsonObject1.optString("name");
                        int parentId = jsonObject1.optInt("parentId");
                        int sort = jsonObject1.optInt("sort");

                        SettingsListResponse.CitylistBean citylistBean = new SettingsListResponse.CitylistBean();
                        citylistBean.setChName(chName);
                        citylistBean.setEnName(enName);
                        citylistBean.setId(id);
                        citylistBean.setName(name);
                        citylistBean.setParentId(parentId);
                        citylistBean.setSort(sort);
                        citylistBeans.add(citylistBean);
                    }
                    settingsListResponse.setCitylist(citylistBeans);
                }
            }

            //国家字典值
            List<SettingsListResponse.CountryListBean> countryListBeans = new ArrayList<>();
            // Each entry of the country object becomes one bean with the key as id and the value
            // as name. For example {"1":"A","2":"B"} gives two beans, id "1" with name "A" and id
            // "2" with name "B".
            String countryObject = jsonObject.optString("country");
            if (EmptyUtils.isNotEmpty(countryObject)) {
                JSONObject jsonObject1 = new JSONObject(countryObject);
                // The list follows the iteration order of keys(), and keys are unique within one
                // JSON object, so no id repeats.
                Iterator<String> iterator = jsonObject1.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value1 = jsonObject1.getString(key);

                    SettingsListResponse.CountryListBean countryListBean = new SettingsListResponse.CountryListBean();
                    countryListBean.setId(key);
                    countryListBean.setName(value1);
                    countryListBeans.add(countryListBean);
                }
                settingsListResponse.setCountrylist(countryListBeans);
            }

            //银行字典值
            List<SettingsListResponse.BanklistBean> bankListBeans = new ArrayList<>();
            // Same key-to-id mapping as country, filling the bank list.
            String bankObject = jsonObject.optString("bank");
            if (EmptyUtils.isNotEmpty(bankObject)) {
                JSONObject jsonObject1 = new JSONObject(bankObject);
                Iterator<String> iterator = jsonObject1.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value1 = jsonObject1.getString(key);
                    SettingsListResponse.BanklistBean bankListBean = new SettingsListResponse.BanklistBean();
                    bankListBean.setId(key);
                    bankListBean.setName(value1);
                    bankListBeans.add(bankListBean);
                }
                settingsListResponse.setBanklist(bankListBeans);
            }

            //职业字典值
            List<SettingsListResponse.JobListBean> jobListBeans = new ArrayList<>();
            // The job section follows the same pattern and fills setJobList.
            String jobObject = jsonObject.optString("job");
            if (EmptyUtils.isNotEmpty(jobObject)) {
                JSONObject jsonObject1 = new JSONObject(jobObject);
                Iterator<String> iterator = jsonObject1.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value1 = jsonObject1.getString(key);
                    SettingsListResponse.JobListBean jobListBean = new SettingsListResponse.JobListBean();
                    jobListBean.setId(key);
                    jobListBean.setName(value1);
                    jobListBeans.add(jobListBean);
                }
                settingsListResponse.setJobList(jobListBeans);
            }

            //证件类型字典值
            List<SettingsListResponse.IDcarTypeListBean> idcardTypeListBeans = new ArrayList<>();
            // The JSON key idcardtypes feeds setIdcardTypeList with the same key-to-id mapping.
            String idcardTypeObject = jsonObject.optString("idcardtypes");
            if (EmptyUtils.isNotEmpty(idcardTypeObject)) {
                JSONObject jsonObject1 = new JSONObject(idcardTypeObject);
                Iterator<String> iterator = jsonObject1.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value1 = jsonObject1.getString(key);
                    SettingsListResponse.IDcarTypeListBean idcardTypeListBean = new SettingsListResponse.IDcarTypeListBean();
                    idcardTypeListBean.setId(key);
                    idcardTypeListBean.setName(value1);
                    idcardTypeListBeans.add(idcardTypeListBean);
                }
                settingsListResponse.setIdcardTypeList(idcardTypeListBeans);
            }

            //潜在合租者类型字典值
            List<SettingsListResponse.FlatmateTypeListBean> flatmateTypeListBeans = new ArrayList<>();
            // The JSON key potentialflatmatetype fills the flatmate type list.
            String flatmateTypeObject = jsonObject.optString("potentialflatmatetype");
            if (EmptyUtils.isNotEmpty(flatmateTypeObject)) {
                JSONObject jsonObject1 = new JSONObject(flatmateTypeObject);
                Iterator<String> iterator = jsonObject1.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value1 = jsonObject1.getString(key);
                    SettingsListResponse.FlatmateTypeListBean flatmateTypeListBean = new SettingsListResponse.FlatmateTypeListBean();
                    flatmateTypeListBean.setId(key);
                    flatmateTypeListBean.setName(value1);
                    flatmateTypeListBeans.add(flatmateTypeListBean);
                }
                settingsListResponse.setFlatmateTypeList(flatmateTypeListBeans);
            }

            //需求房屋类型字典值
            List<SettingsListResponse.DemandHouseTypeListBean> demandHouseTypeListBeans = new ArrayList<>();
            // The JSON key demandhousetype fills the demanded house type list.
            String demandTypeObject = jsonObject.optString("demandhousetype");
            if (EmptyUtils.isNotEmpty(demandTypeObject)) {
                JSONObject jsonObject1 = new JSONObject(demandTypeObject);
                Iterator<String> iterator = jsonObject1.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value1 = jsonObject1.getString(key);
                    SettingsListResponse.DemandHouseTypeListBean demandHouseTypeListBean = new SettingsListResponse.DemandHouseTypeListBean();
                    demandHouseTypeListBean.setId(key);
                    demandHouseTypeListBean.setName(value1);
                    demandHouseTypeListBeans.add(demandHouseTypeListBean);
                }
                settingsListResponse.setDemandHouseTypeList(demandHouseTypeListBeans);
            }

            //需求点字典值
            List<SettingsListResponse.DemandPointListBean> demandPointListBeans = new ArrayList<>();
            // The JSON key demandpoint fills the demand point list.
            String demandPointObject = jsonObject.optString("demandpoint");
            if (EmptyUtils.isNotEmpty(demandPointObject)) {
                JSONObject jsonObject1 = new JSONObject(demandPointObject);
                Iterator<String> iterator = jsonObject1.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value1 = jsonObject1.getString(key);
                    SettingsListResponse.DemandPointListBean demandPointListBean = new SettingsListResponse.DemandPointListBean();
                    demandPointListBean.setId(key);
                    demandPointListBean.setName(value1);
                    demandPointListBeans.add(demandPointListBean);
                }
                settingsListResponse.setDemandPointList(demandPointListBeans);
            }

            //朝向字典值
            List<SettingsListResponse.OrientationListBean> orientationListBeans = new ArrayList<>();
            // The JSON key orientation fills the orientation list.
            String orientationObject = jsonObject.optString("orientation");
            if (EmptyUtils.isNotEmpty(orientationObject)) {
                JSONObject jsonObject1 = new JSONObject(orientationObject);
                Iterator<String> iterator = jsonObject1.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value1 = jsonObject1.getString(key);
                    SettingsListResponse.OrientationListBean orientationListBean = new SettingsListResponse.OrientationListBean();
                    orientationListBean.setId(key);
                    orientationListBean.setName(value1);
                    orientationListBeans.add(orientationListBean);
                }
                settingsListResponse.setOrientationList(orientationListBeans);
            }

            //房间类型字典值
            List<SettingsListResponse.RoomTypeListBean> roomTypeListBeans = new ArrayList<>();
            // The JSON key roomtype fills the room type list.
            String roomTypeObject = jsonObject.optString("roomtype");
            if (EmptyUtils.isNotEmpty(roomTypeObject)) {
                JSONObject jsonObject1 = new JSONObject(roomTypeObject);
                Iterator<String> iterator = jsonObject1.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value1 = jsonObject1.getString(key);
                    SettingsListResponse.RoomTypeListBean roomTypeListBean = new SettingsListResponse.RoomTypeListBean();
                    roomTypeListBean.setId(key);
                    roomTypeListBean.setName(value1);
                    roomTypeListBeans.add(roomTypeListBean);
                }
                settingsListResponse.setRoomTypeList(roomTypeListBeans);
            }

            //生活费用类型字典值
            List<SettingsListResponse.LivingCostTypeBean> livingCostTypeBeans = new ArrayList<>();
            // Unlike most sections this one is an array of objects, with its ids and names in
            // fields rather than keys.
            String livingTypeObject = jsonObject.optString("livingcosttypelist");
            if (EmptyUtils.isNotEmpty(livingTypeObject)) {
                JSONArray jsonArray = new JSONArray(livingTypeObject);
                // There is no second emptiness check here, so an empty array still calls the
                // setter, with an empty list.
                for (int j = 0; j < jsonArray.length(); j++) {
                    // getJSONObject throws JSONException for an element that is not an object,
                    // ending the whole conversion.
                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                    SettingsListResponse.LivingCostTypeBean livingCostTypeBean = new SettingsListResponse.LivingCostTypeBean();
                    // get throws JSONException when id is missing, and the cast needs the parser
                    // to have stored id as an Integer. For example {"id":3,"name":"W"} gives id
                    // "3". A quoted or fractional id throws ClassCastException, which the
                    // JSONException handler below does not catch.
                    livingCostTypeBean.setId(String.valueOf(((Integer) jsonObject1.get("id")).intValue()));
                    // name must be present and a JSON string, or the same two exceptions follow.
                    livingCostTypeBean.setName((String) jsonObject1.get("name"));
                    livingCostTypeBeans.add(livingCostTypeBean);
                }
                settingsListResponse.setLivingCostTypeBeans(livingCostTypeBeans);
            }

            //户型字典值
            List<SettingsListResponse.HouseModelBean> houseModelBeans = new ArrayList<>();
            // The JSON key potentialhousemodel fills the house model list with key-to-id pairs.
            String houseModelObject = jsonObject.optString("potentialhousemodel");
            if (EmptyUtils.isNotEmpty(houseModelObject)) {
                JSONObject jsonObject1 = new JSONObject(houseModelObject);
                Iterator<String> iterator = jsonObject1.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value1 = jsonObject1.getString(key);
                    SettingsListResponse.HouseModelBean houseModelBean = new SettingsListResponse.HouseModelBean();
                    houseModelBean.setId(key);
                    houseModelBean.setName(value1);
                    houseModelBeans.add(houseModelBean);
                }
                settingsListResponse.setHouseModelList(houseModelBeans);
            }

            //房屋状态字典值
            List<SettingsListResponse.HouseStateBean> houseStateBeans = new ArrayList<>();
            // The JSON key potentialhousestate fills the house state list.
            String houseStateObject = jsonObject.optString("potentialhousestate");
            if (EmptyUtils.isNotEmpty(houseStateObject)) {
                JSONObject jsonObject1 = new JSONObject(houseStateObject);
                Iterator<String> iterator = jsonObject1.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value1 = jsonObject1.getString(key);
                    SettingsListResponse.HouseStateBean houseStateBean = new SettingsListResponse.HouseStateBean();
                    houseStateBean.setId(key);
                    houseStateBean.setName(value1);
                    houseStateBeans.add(houseStateBean);
                }
                settingsListResponse.setHouseStateList(houseStateBeans);
            }

            //渠道字典值
            List<SettingsListResponse.ChannelBean> channelBeans = new ArrayList<>();
            // The channel object maps each key to a channel id and each value to its name, as in
            // the sections above.
            String channelObject = jsonObject.optString("channel");
            if (EmptyUtils.isNotEmpty(channelObject)) {
                JSONObject channelObj = new JSONObject(channelObject);
                Iterator<String> iterator = channelObj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value1 = channelObj.getString(key);
                    SettingsListResponse.ChannelBean channelBean = new SettingsListResponse.ChannelBean();
                    channelBean.setId(key);
                    channelBean.setName(value1);
                    channelBeans.add(channelBean);
                }
                settingsListResponse.setChannelBeanList(channelBeans);
            }
            // The cast is unchecked, so a mismatch with the caller's declared type fails only
            // where the result is used.
            return (T) settingsListResponse;

        } catch (JSONException e) {
            e.printStackTrace();
            // Wrapping the JSONException as an IOException lets Retrofit deliver it through the
            // call's normal error path.
            throw new IOException(e);
        } finally {
            // The body is closed on every path, including after a runtime exception that is not a
            // JSONException.
            value.close();
        }
    }

    private void makeStringToObject(String response) throws JSONException {

        JSONObject jsonObject = new JSONObject(response);

        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            jsonObject.getString(key);
        }
    }
}
