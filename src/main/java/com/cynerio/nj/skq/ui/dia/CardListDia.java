/*
 * Looks up the user's visit cards by ID number before showing anything. With no cards it offers to
 * register a patient and passes the new card straight to the item listener. Otherwise it either
 * shows the cards as a choice list or, after setShow(false), picks the first card without showing.
 * The listener from itemClick must be set before show(), because both automatic paths call it
 * without a null check.
 */
package com.cynerio.nj.skq.ui.dia;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.nj.skq.api.card.RegPatient;
import com.cynerio.nj.skq.api.card.SearchCardInfo;
import com.cynerio.nj.skq.db.User;
import com.cynerio.nj.skq.entitiy.Card;

import java.util.List;

public class CardListDia extends ChoiceListDia {

    private User user;
    /**
     * True by default, which displays the list; false selects the first card automatically.
     */
    private boolean show = true;

    public CardListDia(Context context, User user) {
        super(context);
        this.user = user;
    }

    public CardListDia setShow(boolean show) {
        this.show = show;
        return this;
    }

    /**
     * Callers trigger the fetch here; the real display goes through CardListDia.super.show(),
     * which avoids running this method again.
     */
    public void show() {
        getNetData();
    }

    private void getNetData() {
        showProgress();
        new SearchCardInfo(user.getUserIdNo()).post(new CallBack() {

            @Override
            protected void onResponse(BaseResponse res) {
                List<Card> list = res.list(new Card().listKeyName(), Card.class);
                // An empty result leads to the registration prompt instead of an empty list.
                if (list.size() == 0) {
                    regPatient();
                } else {
                    setList(list);
                    if (CardListDia.this.show) {
                        CardListDia.super.show();
                    } else if (list.size() > 0) {
                        // Passes position 0 with a null adapter and view, so receivers must rely
                        // only on the data argument.
                        listener.onItemClick(null, null, 0, list.get(0));
                    } else {
                        CardListDia.this.showToast("没有数据");
                    }
                }
            }

            @Override
            protected void onEnd() {
                // The progress indicator is hidden here when the request ends.
                dismissProgress();
            }

        });
    }

    private void regPatient() {
        // A single-button confirm dialog; it is dismissed right after the request is sent, not
        // when the reply arrives.
        new AlertDialog.Builder(getContext()).
                setMessage("未发现就诊卡,\n可以通过身份证注册一个")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new RegPatient(user).post(new CallBack<Card>() {
                            @Override
                            protected void onResponse(BaseResponse<Card> res) {
                                Card card = res.getBody();
                                // The registered card reaches the listener the same way as an
                                // automatic pick, with a null adapter and view.
                                listener.onItemClick(null, null, 0, card);
                            }
                        });

                        dialog.dismiss();
                    }
                }).create().show();
    }

}
