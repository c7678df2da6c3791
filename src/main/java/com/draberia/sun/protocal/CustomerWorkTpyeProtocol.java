/*
 * Walks a four-level occupation tree from ret.body.works, where each node is an array of name, id
 * and, above level four, a child array. Names are gathered level by level into four lists of
 * String arrays, returned in level order, and each name-id pair is written into InsureBean's
 * static workType id maps. The walk is depth-first, so child arrays are added in the order their
 * parents are visited.
 */
package com.draberia.sun.protocal;

import com.draberia.sun.activity.InsureActivity;
import com.draberia.sun.bean.InsureBean;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerWorkTpyeProtocol extends AbstractAppProtocal {
    
    InsureActivity proContext;
    
    @Override
    public String packData(Object ajo) {
        return (String) ajo;
    }
    
    @Override
    public ArrayList<ArrayList<String[]>> parseData(String respData) {
        super.parseData(respData);
        ArrayList<String[]> type_01 = new ArrayList<String[]>();
        ArrayList<String[]> type_02 = new ArrayList<String[]>();
        ArrayList<String[]> type_03 = new ArrayList<String[]>();
        ArrayList<String[]> type_04 = new ArrayList<String[]>();
        ArrayList<ArrayList<String[]>> workTypeList = new ArrayList<ArrayList<String[]>>();
        try {
            // Parses respData afresh rather than reading the inherited parse object, although
            // super.parseData still runs first.
            JSONObject all = new JSONObject(respData);
            JSONObject jsonObj = all.getJSONObject("ret").getJSONObject("body");
            
            JSONArray ja = jsonObj.getJSONArray("works");
            
            int i, j, k, l;
            int len;
            // 一级职业
            String temp1[] = new String[ja.length()];
            len = ja.length();
            for (i = 0; i < len; i++) {
                temp1[i] = ja.getJSONArray(i).get(0).toString();
                
                // Static map: entries from earlier responses stay, and a name repeated at this
                // level keeps the id seen last.
                InsureBean.workType1_id_Map.put(temp1[i], ja.getJSONArray(i).get(1).toString());
                
                // 二级职业
                String temp2[] = new String[ja.getJSONArray(i).getJSONArray(2).length()];
                int len1 = ja.getJSONArray(i).getJSONArray(2).length();
                for (k = 0; k < len1; k++) {
                    temp2[k] = ja.getJSONArray(i).getJSONArray(2).getJSONArray(k).get(0).toString();
                    InsureBean.workType2_id_Map.put(temp2[k], ja.getJSONArray(i).getJSONArray(2).getJSONArray(k)
                            .get(1).toString());
                    
                    JSONArray ja1 = ja.getJSONArray(i).getJSONArray(2).getJSONArray(k);
                    // 三级职业
                    String temp3[] = new String[ja1.getJSONArray(2).length()];
                    int len2 = ja1.getJSONArray(2).length();
                    for (j = 0; j < len2; j++) {
                        temp3[j] = ja1.getJSONArray(2).getJSONArray(j).get(0).toString();
                        InsureBean.workType3_id_Map.put(temp3[j], ja1.getJSONArray(2).getJSONArray(j).get(1)
                                .toString());
                        
                        JSONArray ja2 = ja1.getJSONArray(2).getJSONArray(j);
                        // 四级职业
                        String temp4[] = new String[ja2.getJSONArray(2).length()];
                        int len3 = ja2.getJSONArray(2).length();
                        for (l = 0; l < len3; l++) {
                            temp4[l] = ja2.getJSONArray(2).getJSONArray(l).get(0).toString();
                            InsureBean.workType4_id_Map.put(temp4[l], ja2.getJSONArray(2).getJSONArray(l).get(1)
                                    .toString());
                            
                        }// l循环结束
                        // Added once per level-three node, keeping type_04 aligned with the flat
                        // order of level-three names.
                        type_04.add(temp4);
                    }// j循环结束
                    type_03.add(temp3);
                }// k循环结束
                type_02.add(temp2);
            }// i循环结束
            type_01.add(temp1);
            
            workTypeList.add(type_01);
            workTypeList.add(type_02);
            workTypeList.add(type_03);
            workTypeList.add(type_04);
            
            // 传递解析后的数据
            return workTypeList;
        } catch (JSONException e) {
            // On a malformed tree the method returns null, yet id-map entries written before the
            // failure remain in the static maps.
            e.printStackTrace();
        }
        return null;
    }
    
    @Override
    public int getPID() {
        return ProtocalCommon.SYS_CUSTOMERWORKTYPE_ID;
    }
}
