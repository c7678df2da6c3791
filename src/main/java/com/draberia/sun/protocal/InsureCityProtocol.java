/*
 * Reads a province-and-city tree from ret.body.provincesAndCities, where each province is an array
 * of name, code and a list of city name-code pairs. It fills InsureBean's static name-to-code and
 * code-to-name maps for both levels, publishes province names as InsureBean.provinceStr and
 * returns city names grouped per province.
 */
package com.draberia.sun.protocal;

import com.draberia.sun.activity.InsureActivity;
import com.draberia.sun.bean.InsureBean;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsureCityProtocol extends AbstractAppProtocal {
    
    InsureActivity proContext;
    
    @Override
    public String packData(Object ajo) {
        return (String) ajo;
    }
    
    @Override
    public List<String[]> parseData(String respData) {
        super.parseData(respData);
        List<String> province_arr_List = new ArrayList<String>();
        List<String[]> city_arr_List = new ArrayList<String[]>();
        try {
            JSONObject jsonObj = parse.popJSONObject("ret").getJSONObject("body");
            // A value that is not an array throws ClassCastException, which the JSONException
            // handler does not catch.
            JSONArray provincesAndCities = (JSONArray) jsonObj.get("provincesAndCities");
            
            for (int i = 0, len = provincesAndCities.length(); i < len; i++) {
                JSONArray arr_1 = provincesAndCities.getJSONArray(i);
                String province_name = arr_1.getString(0);
                String province_code = arr_1.getString(1);
                // Both directions are stored; a name or code seen twice keeps the later entry, and
                // entries from earlier responses are not cleared.
                InsureBean.province_id_Map.put(province_name, province_code);
                InsureBean.id_province_Map.put(province_code, province_name);
                
                province_arr_List.add(province_name);
                JSONArray province_arr = arr_1.getJSONArray(2);
                List<String> cityList = new ArrayList<String>();
                
                for (int j = 0, length = province_arr.length(); j < length; j++) {
                    JSONArray city_arr = province_arr.getJSONArray(j);
                    String city_name = city_arr.getString(0);
                    String city_code = city_arr.getString(1);
                    InsureBean.city_id_Map.put(city_name, city_code);
                    InsureBean.id_city_Map.put(city_code, city_name);
                    
                    cityList.add(city_name);
                    
                }
                // Index i of the result holds the cities of provinceStr[i]: for [["P", "p", [["X",
                // "x"], ["Y", "y"]]]] the result is [[X, Y]] and provinceStr is [P].
                city_arr_List.add(cityList.toArray(new String[0]));
            }
            
            // Assigned only after the whole tree is parsed, so a failure leaves the previous
            // provinceStr in place.
            InsureBean.provinceStr = province_arr_List.toArray(new String[0]);
            return city_arr_List;
            
        } catch (JSONException e) {
            // After a JSONException the provinces parsed so far are still returned, and their map
            // entries remain.
            e.printStackTrace();
        }
        
        return city_arr_List;
    }
    
    @Override
    public int getPID() {
        return ProtocalCommon.SYS_INSURE_CITY_ID;
    }
}
