/*
 * Books one doctor's schedule slot. start() packs the DocSchedule, Schedule and type into the
 * Intent, and onCreate reads them, fills the labels, builds a RegisterHis record and selects the
 * current user. Choosing a patient in refreshUser clears and re-asks for a visiting card through
 * refreshCard. The commit button sends registerHis and the chosen card to ChoicePayWayActivity,
 * and a successful result opens OrderResultActivity. onCreate's order matters: initView fills the
 * department label before initRegisterHis reads it, and registerHis must exist before refreshUser
 * writes the patient into it.
 */
package com.cynerio.nj.skq.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cynerio.baselib.base.BaseAdapter;
import com.cynerio.baselib.callback.OnResult;
import com.cynerio.baselib.entity.ActivityResult;
import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.api.order.PreRegisterConfirm;
import com.cynerio.nj.skq.api.user.comm.SearchCommUser;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.db.User;
import com.cynerio.nj.skq.entitiy.Card;
import com.cynerio.nj.skq.entitiy.CommUser;
import com.cynerio.nj.skq.entitiy.DocSchedule;
import com.cynerio.nj.skq.entitiy.RegisterHis;
import com.cynerio.nj.skq.entitiy.Schedule;
import com.cynerio.nj.skq.env.UserEnv;
import com.cynerio.nj.skq.ui.dia.CardListDia;
import com.cynerio.nj.skq.ui.dia.ChoiceListDia;
import com.cynerio.nj.skq.ui.dia.CommUserDia;

import java.util.List;

public class OrderActivity extends BaseActivity implements View.OnClickListener {

    private Schedule schedule;

    private TextView name;
    private TextView card;
    private TextView doc;
    private TextView department;
    private TextView time;
    private TextView fee;

    private DocSchedule docSchedule;

    /**
     * type is read back in onCreate and only decides the yyzjghflag value written by
     * initRegisterHis.
     */
    public static void start(Context context, DocSchedule docSchedule, Schedule schedule, String type) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("DocSchedule",docSchedule);
        intent.putExtra("Schedule",schedule);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_order);

        docSchedule = getIntent().getParcelableExtra("DocSchedule");
        schedule = getIntent().getParcelableExtra("Schedule");
        type = getIntent().getStringExtra("type");
        title.bind(this);
        title.bindBack(R.id.back);
        title.bindTitle(R.id.title);
        title.title("预约挂号");

        initView();
        initData();

        initRegisterHis();

        // this.user starts null, so with a non-null current user this stores it and opens the card
        // list at once; with a null user only the name label is cleared.
        refreshUser(UserEnv.current);
    }

    private void initRegisterHis(){
        registerHis = new RegisterHis();

        // Type "1" gives an empty flag, and any other type, null included, gives "1";
        // OrderResultActivity uses registration wording for the empty flag and appointment wording
        // otherwise.
        registerHis.setYyzjghflag("1".equals(type) ? "" : "1");

        registerHis.setRegisterFlow(schedule.getScheduFlow());
        registerHis.setDiagnoseFee(schedule.getDiagnoseFee());
        registerHis.setExpertId(docSchedule.getExpertId());
        registerHis.setExpertName(docSchedule.getExpertName());
        registerHis.setClinicDate(schedule.getClinicDate());
        registerHis.setTotalFee(schedule.getTotalFee());
        registerHis.setSeeTime(schedule.getSeeTime());
        registerHis.setAdditionalFee(schedule.getAdditionalFee());
        registerHis.setDiagnoseFee(schedule.getDiagnoseFee());
        registerHis.setDepartmentId(schedule.getDepartmentId());
        // The department name comes from the label that initView filled from docSchedule, not from
        // schedule.
        registerHis.setDepartmentName(department.getText().toString());
        registerHis.setScheduleFlow(schedule.getScheduFlow());
        registerHis.setRegisterTypeId(schedule.getRegisterTypeId());
        registerHis.setRegisterFlow(schedule.getScheduFlow());
        // Patient fields start from UserEnv.current, which is dereferenced here; refreshUser later
        // replaces name and id numbers for a chosen person, but the phone number stays the
        // logged-in user's.
        registerHis.setPatientName(UserEnv.current.getUserName());
        registerHis.setIdno(UserEnv.current.getUserIdNo());
        registerHis.setPatientId(UserEnv.current.getUserIdNo());
        registerHis.setPhonenum(UserEnv.current.getPhoneNumber());
    }

    private void initView(){
        name = (TextView)findViewById(R.id.name);
        card = (TextView)findViewById(R.id.card);
        doc = (TextView)findViewById(R.id.doc);
        department = (TextView)findViewById(R.id.department);
        time = (TextView)findViewById(R.id.time);
        fee = (TextView)findViewById(R.id.fee);

        doc.setText(docSchedule.getExpertName());
        department.setText(docSchedule.getDepartmentName());
        // Date, a space, then the gitAPM value joined directly to the formatted see time.
        time.setText(schedule.getClinicDate()+" "+schedule.gitAPM()+schedule.getSeeTimeFormat());
        fee.setText(""+schedule.getDiagnoseFee());

        name.setOnClickListener(this);
        card.setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);
    }

    private void initData(){

    }

    /**
     * Holds the card accepted for the current patient; null means none is chosen, and commit then
     * only shows a toast.
     */
    private Card choiceCard;
    /**
     * The patient being booked for, compared by reference in refreshUser to decide whether the
     * card must be chosen again.
     */
    private User user;

    /**
     * Updates the name label and the patient fields, then resets the card only when the User
     * reference differs; dialog picks always wrap a new User, so re-picking the same person still
     * forces a new card choice.
     */
    private void refreshUser(User user){
        if (user!=null){
            name.setText(user.getUserName());
            registerHis.setPatientName(user.getUserName());
            registerHis.setIdno(user.getUserIdNo());
            registerHis.setPatientId(user.getUserIdNo());
        }else {
            name.setText("");
        }
        if(this.user != user){
            this.user = user;
            refreshCard(false);
        }
    }

    private void refreshUser(){
        // The dialog is built first but shown only from onResponse, once the CommUser list has
        // arrived, so the add-member button can be attached before it is displayed.
        final ChoiceListDia choiceListDia = new CommUserDia(this).itemClick(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View v, int position, Object obj) {
                CommUser user = (CommUser) obj;
                refreshUser(new User(user));
            }
        });
        new SearchCommUser().post(new CallBack() {
            @Override
            protected void onResponse(BaseResponse response) {
                List<CommUser> users = response.list(new CommUser().listKeyName(),CommUser.class);
                // Offer adding a family member only while fewer than three are registered
                if (users.size()<3){
                    choiceListDia.submit("添加家庭成员", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(v.getContext(),CommUserActivity.class));
                        }
                    });
                }
                choiceListDia.show();
            }
        });
    }

    /**
     * Clears the previous card and its label before listing cards for the current user, so commit
     * stays blocked until a matching card is picked.
     */
    private void refreshCard(boolean startCard){
        choiceCard = null;
        card.setText("");
        new CardListDia(this, user).setShow(false).itemClick(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View v, int position, Object obj) {
                choiceCard = (Card)obj;
                // A card is kept only if its patient name exactly equals the selected user's name;
                // otherwise it is dropped again and a mismatch toast is shown.
                if (!choiceCard.getPatientName().equals(user.getUserName())){
                    choiceCard = null;
                    showToast("就诊卡信息与就诊人不匹配");
                    return;
                }
                card.setText(choiceCard.getCardNo());
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.name:
                refreshUser();
                break;
            case R.id.card:
                refreshCard(true);
                break;
            case R.id.commit:{
                // Commit goes on to the pay-way screen only when a card is chosen and both
                // UserEnv.current and user are non-null; a missing card shows a toast.
                if (choiceCard==null){
                    showToast("请选择就诊卡");
                }else if (UserEnv.current==null || user==null){
                }else{
                    toOrderConfirm();
                }
                break;
            }
        }
    }

    private RegisterHis registerHis;
    private String type;

    /**
     * Posts PreRegisterConfirm for the slot, user and card. Success opens the result screen with
     * getBizRpsMsg. Failure opens it with the response message or, with no response, the exception
     * message; if both are null no result screen opens.
     */
    private void order(){
        showProgress();
         new PreRegisterConfirm(docSchedule,schedule)
                .setUser(user)
                .setCard(choiceCard).post(new CallBack() {
            @Override
            protected void onResponse(BaseResponse response) {
                // The time passed on is the clinic date, one space, then schedule.pre15MMin().
                OrderResultActivity.start(OrderActivity.this,registerHis,schedule.getClinicDate()+" "+schedule.pre15MMin(),true,response.getBizRpsMsg());
            }

             @Override
             protected void onFailure(BaseResponse response, Exception e) {
                 super.onFailure(response, e);
                 if (response != null) {
                     OrderResultActivity.start(OrderActivity.this, registerHis, schedule.getClinicDate() + " " + schedule.pre15MMin(), false, response.msg());
                 }else if (e != null){
                     OrderResultActivity.start(OrderActivity.this, registerHis, schedule.getClinicDate() + " " + schedule.pre15MMin(), false, e.getMessage());
                 }
             }

             @Override
            protected void onEnd() {
                dismissProgress();
            }
        });
    }

    /**
     * Only RESULT_OK continues. The order number is copied into registerHis only when the returned
     * Intent carries an orderNumber extra, otherwise the record keeps what it had; the time string
     * here joins date and pre15MMin with two spaces.
     */
    private void toOrderConfirm(){
        ChoicePayWayActivity.start(OrderActivity.this, registerHis, choiceCard, new OnResult() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if(result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if(data != null && data.hasExtra("orderNumber")) {
                        registerHis.setOrderNmuber(data.getStringExtra("orderNumber"));
                    }
                    OrderResultActivity.start(OrderActivity.this, registerHis, schedule.getClinicDate() + "  " + schedule.pre15MMin(), true, "");
                }
            }
        });
    }
}
