/*
 * Choice dialog filled with CommUser entries fetched from the server each time it is shown. show
 * only starts the SearchCommUser request. onResponse parses and sets the list, then calls the
 * inherited show; onEnd hides the progress indicator.
 */
package com.cynerio.nj.skq.ui.dia;

import android.content.Context;

import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.nj.skq.api.user.comm.SearchCommUser;
import com.cynerio.nj.skq.entitiy.CommUser;
import com.cynerio.nj.skq.env.UserEnv;

import java.util.List;

public class CommUserDia extends ChoiceListDia{

    public CommUserDia(Context context) {
        super(context);
    }

    @Override
    public void show() {
        getNetData();
    }

    private void getNetData(){
        showProgress();
        new SearchCommUser().post(new CallBack(){
            @Override
            protected void onResponse(BaseResponse response) {
                List list = response.list(new CommUser().listKeyName(), CommUser.class);
                // The current user is inserted at index 0, ahead of the fetched entries.
                list.add(0, new CommUser(UserEnv.current));
                setList(list);
                CommUserDia.super.show();
            }

            @Override
            protected void onEnd() {
                dismissProgress();
            }
        });
    }
}
