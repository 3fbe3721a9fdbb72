/*
 * Posts through the inherited call and keeps the returned key in the static HttpEnv.key. A
 * non-empty "md5Key" is also written to an MD5key entity and passed to HttpEnv.save, and on
 * failure the entity saved earlier is read back instead.
 */
package com.cynerio.nj.skq.api.system;

import android.text.TextUtils;

import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.env.HttpEnv;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.nj.skq.api.BaseHttp;
import com.cynerio.nj.skq.entitiy.MD5key;

/**
 * 获取签名key
 */
public class GetSignKey extends BaseHttp{

    public  void post(){

        post(new CallBack() {
            MD5key md5key = new MD5key();
            @Override
            protected void onResponse(BaseResponse response) {

                String key = response.jsonBody().optString("md5Key") ;

                if(!TextUtils.isEmpty(key)){
                    md5key.key =key;
                    md5key.save();
                    HttpEnv.key = md5key.key;
                    HttpEnv.save(key);
                }

            }

            @Override
            protected void onFailure(BaseResponse response, Exception e) {
                super.onFailure(response, e);
                // 请求失败时使用本地保存的key
                MD5key saved = (MD5key) md5key.read();
                // If nothing was saved, HttpEnv.key keeps whatever value it already had.
                if(saved != null && !TextUtils.isEmpty(saved.key)){
                    HttpEnv.key = saved.key;
                }
            }
        });
    }

}
