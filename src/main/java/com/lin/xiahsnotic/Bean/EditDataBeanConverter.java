/*
 * Converts a note's list of editor blocks to and from one text column. convertToDatabaseValue
 * writes a JSON array with one object per block, and convertToEntityProperty reads it back in the
 * same order. For example, a text block "hi" with no image is stored as [{"inputStr":"hi"}],
 * because org.json drops a key whose value is null; reading it back finds imgPath missing and sets
 * it to null.
 */
package com.lin.xiahsnotic.Bean;

import com.xiaoyi.richeditlibrary.RichEdit.EditDataBean;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a note's editor blocks in one column as a JSON array of {inputStr, imgPath}.
 */
public class EditDataBeanConverter implements PropertyConverter<List<EditDataBean>, String> {

    @Override
    public List<EditDataBean> convertToEntityProperty(String databaseValue) {
        List<EditDataBean> list = new ArrayList<>();
        // A null column yields an empty list, never null.
        if (databaseValue == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(databaseValue);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                EditDataBean bean = new EditDataBean();
                bean.setInputStr(object.isNull("inputStr") ? null : object.getString("inputStr"));
                bean.setImgPath(object.isNull("imgPath") ? null : object.getString("imgPath"));
                list.add(bean);
            }
        } catch (JSONException e) {
            // On malformed JSON, the blocks parsed before the error are kept and returned.
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public String convertToDatabaseValue(List<EditDataBean> entityProperty) {
        // A null list is stored as null, while an empty list is stored as "[]" and read back as an
        // empty list.
        if (entityProperty == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        try {
            for (EditDataBean bean : entityProperty) {
                JSONObject object = new JSONObject();
                object.put("inputStr", bean.getInputStr());
                object.put("imgPath", bean.getImgPath());
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }
}
