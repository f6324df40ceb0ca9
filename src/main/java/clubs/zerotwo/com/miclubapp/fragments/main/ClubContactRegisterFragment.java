/*
 * Lets a club member file a contact register made of a place, a date and hour, and contacts from
 * two sources: members chosen in a picker screen and names typed by hand. init sets up the
 * single-column list and a default date, then loads the screen's label from the server in the
 * background. Whenever either contact list changes, setAdapter merges both into memberAdapterList
 * for display. Sending first validates the fields and then opens a location-check screen. Its
 * result stores the coordinates and triggers setInfoServer, which posts the form and, on success,
 * offers to clear the entries.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubFavoriteMemberFilterActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubGeoCheckActivity_;
import clubs.zerotwo.com.miclubapp.adapters.recyclerAdapter.RecyclerFilterAdapter;
import clubs.zerotwo.com.miclubapp.adapters.recyclerAdapter.holders.ClubContactRegHolder;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.TimeDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.contactRegister.ClubContactRegConfig;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.GuestParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_club_contact_register)
public class ClubContactRegisterFragment extends ClubBaseFragment {

    /**
     * These request codes let onActivityResult tell the location-check result apart from the
     * member-picker result.
     */
    private static final int REQUEST_GPS_CHECK      = 77778;
    private static final int SHOW_FILTER_MEMBER     = 77779;

    // UI references.
    @ViewById  RelativeLayout parentLayout;
    @ViewById  View mServiceProgressView;
    @ViewById EditText externUser;
    @ViewById Button dateHour;
    @ViewById EditText place;
    @ViewById TextView textLabel;
    @ViewById RecyclerView newsList;

    /**
     * Only a form that passes checkFields goes on to the location check. The actual post happens
     * later, from onActivityResult.
     */
    @Click public void sendButton(){
        if (checkFields())
            checkGPSPosition();
    }
    /**
     * memberList holds the members chosen in the picker. memberAdapterList is what the adapter
     * displays, and it is rebuilt from memberList and externList rather than edited directly.
     */
    public ArrayList<ClubMember> memberAdapterList, memberList;

    /**
     * sDate starts as the server-formatted current date and hour and is replaced by dateHour.
     * sLocation is read from the place field only inside checkFields.
     */
    String  sDate, sLocation;
    /**
     * The coordinates stay 0.0 until a location-check result arrives, and are reset to 0.0 when
     * that result carries no data.
     */
    double latitude = 0.0d, longitude = 0.0d;
    RecyclerFilterAdapter<ClubMember, ClubContactRegHolder> mAdapter;

    /**
     * Typed contact names. The list is created on the first add, so it may be null.
     */
    public ArrayList<String> externList;

    /**
     * This is null when getMemberInfo returns no member; both the label load and the send then
     * return without doing anything.
     */
    ClubMember member;
    ClubContactRegConfig config;

    @Bean ClubServiceClient service;
    @StringRes(R.string.action_set_contact_register)    String          serverActionContactRegister;

    @Override
    @AfterViews
     protected void init(){
         // Passes this fragment's layout and progress view to the base-class fields before the
         // label load below calls showProgressDialog.
         super.init();
         parentClubLayout   = parentLayout;
         mProgressView      = mServiceProgressView;
         setupClubInfo();
         member     = mContext.getMemberInfo(null);

         // One span in the vertical direction makes the grid behave as a plain single-column list.
         GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
         newsList.setNestedScrollingEnabled(false);
         newsList.setLayoutManager(mLayoutManager);
         newsList.setHasFixedSize(true);
         // This list must exist before setupAdapter, which hands it to the adapter.
         memberAdapterList = new ArrayList<>();
         // Prefills the date button, so a user who never opens the pickers still sends a date.
         sDate      = getServerDateHourFormat();

         dateHour.setText(sDate);
         setupAdapter();
         getUILabelConfigs();
    }

    @UiThread
    public void getUILabelConfigs(){
        // Through the subclass, this call returns at once and the label request runs on a
        // background thread.
        getLabelsConfig();
    }

    @Background(id = "getLabelsConfig")
    public void getLabelsConfig(){
        // The fragment may have been detached by the time the background task runs.
        if (getActivity()==null)
            return;

        if (member==null)
            return;

        showProgressDialog(true);
        // On any caught failure config keeps its previous value (null on first load), and
        // setLabels then leaves the label unchanged.
        try {
            config = service.getConfigContactRegister(getActivity(), member.idMember);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }catch (IOException e){
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e){
            showDialogResponse(e.getMessage());
        }
        // Reached after success and after each caught failure, so the progress view is hidden in
        // both cases.
        showProgressDialog(false);
        setLabels();
    }

    @UiThread
    public void setLabels(){
        if (config==null)
            return;
        if(textLabel!=null){
            // An empty label from the server keeps the layout's default text.
            if(!TextUtils.isEmpty(config.registerLabel)){
                textLabel.setText(config.registerLabel);
            }
        }
    }

    @UiThread
    public void setAdapter(){
        // Does nothing until setupAdapter has created the adapter.
        if (mAdapter!=null){

            if(memberAdapterList!=null){
                // The list is cleared and refilled rather than replaced, because it is the object
                // handed to the adapter at setup.
                memberAdapterList.clear();
            }
            if(memberList!=null){
                // Members come first, then typed names wrapped as ClubMember with the extern flag
                // set. For example, two picked members and one typed name give three rows, with
                // the typed name last.
                memberAdapterList.addAll(memberList);
            }
            if(externList!=null){
                for (String member: externList){
                    memberAdapterList.add(new ClubMember(member, true));
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @UiThread
    public void setupAdapter(){
        // Without an activity no adapter is made, and setAdapter stays a no-op.
        if (getActivity()!=null) {
            mAdapter =  new RecyclerFilterAdapter<ClubMember, ClubContactRegHolder>(memberAdapterList, R.layout.item_contact_register_cell, ClubContactRegHolder.class) {
                @Override
                protected void populateViewHolder(ClubContactRegHolder holder, ClubMember member, int adapterPosition) {
                    // Each row's delete callback goes back to removeMemberAdapter, so the source
                    // list loses the contact and not only the display.
                    holder.setData(colorClub, member, new ClubContactRegHolder.OnItemListener() {
                        @Override
                        public void onDeleteMember(ClubMember member) {
                            removeMemberAdapter(member);
                        }
                    });
                }
            };
            newsList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void removeMemberAdapter(ClubMember member) {
        // The extern flag decides which source list to edit. Removing by string drops only the
        // first equal name, so of two identical typed names one stays. Picked members are removed
        // by ClubMember equality.
        if(member.isExtern){
            externList.remove(member.memberName);
        }else {
            memberList.remove(member);
        }
        setAdapter();
    }


    private boolean checkFields(){
        // Checks stop at the first failure, in this order: location, then date, then contacts.
        sLocation  =   place.getText().toString();

        if (TextUtils.isEmpty(sLocation)) {
            place.setError(getString(R.string.empty_field));
            return false;
        }
        if (TextUtils.isEmpty(sDate)) {
            showDialogResponse(getString(R.string.date_not_set));
            return false;
        }
        // Contacts pass if either list has at least one entry. The check fails only when both
        // lists are null or empty.
        if(memberList==null || memberList.size()==0) {
            if (externList==null || externList.size() == 0) {
                showDialogResponse(getString(R.string.contacts_not_set));
                return false;
            }
        }
        return true;
    }

    /**
     * Set the contacts for the register
     */
    public void setGuestInfo(MultiValueMap<String, Object> formData){
        // Typed names go first with no member id, then picked members with their id and name. For
        // example, one typed name and two members give three GuestParam entries.
        List<GuestParam> list = new ArrayList<>();

        if(externList!=null) {
            for (int i = 0; i < externList.size(); i++) {
                list.add(new GuestParam("", externList.get(i)));
            }
        }
        if(memberList!=null) {
            for (int p = 0; p < memberList.size(); p++) {
                ClubMember info = memberList.get(p);
                list.add(new GuestParam(info.idMember, info.memberName));
            }
        }
        // The field is sent in both cases: the list's toString form when there are entries,
        // otherwise the literal empty array.
        if(list.size()>0) {
            formData.add("Contactos", list.toString());
        }else{
            formData.add("Contactos", "[]");
        }
    }

    @Click
    public void addExternParent(){
        // Names are taken as typed. Whitespace-only text passes the empty check, and duplicates
        // each become their own row.
        String parentName = externUser.getText().toString();
        if (TextUtils.isEmpty(parentName)) {
            externUser.setError(getString(R.string.empty_field));
            return;
        }

        if(externList==null){
            externList = new ArrayList<>();
        }
        externList.add(parentName);
        // Clearing the field readies it for the next name, and setAdapter then shows the new row.
        externUser.setText("");
        setAdapter();
    }

    @Click
    public void dateHour(){
        // The hour picker opens only from inside the date callback. sDate is set only in the hour
        // callback, so it changes only once both pickers report a value.
        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                final String sEntryDate = getStringDateFormat(year, month, day);
                showHourPickerDialog(new TimeDialogFragmentListener() {
                    @Override
                    public void onHourSelected(int hour, int minute) {
                        String sEntryHour = getStringHourFormat(hour, minute);
                        // Date and hour are joined with one space, each in the format returned by
                        // getStringDateFormat and getStringHourFormat.
                        sDate = sEntryDate+" "+sEntryHour;
                        dateHour.setText(sDate);
                    }
                });
            }
        });
    }

    @Click public void addGuessButton(){
        Intent intent = new Intent(getActivity(), ClubFavoriteMemberFilterActivity_.class);

        if(config!=null){
            // The picker gets the server label as its title once config has loaded, plus the
            // current selection (possibly null) as its input list.
            intent.putExtra("TITLE_EXTRA", config.registerLabel);
        }
        intent.putExtra("FILTER_EXTRA", "");
        intent.putParcelableArrayListExtra("PARAM_LIST_INPUT", memberList);
        startActivityForResult(intent, SHOW_FILTER_MEMBER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        getActivity();
        // A returned selection replaces memberList only when it is non-empty. An empty or missing
        // list keeps the previous selection.
        if (resultCode == Activity.RESULT_OK && requestCode == SHOW_FILTER_MEMBER) {
            if (intent != null) {
                ArrayList<ClubMember> list = intent.getParcelableArrayListExtra("PARAM_LIST_MEMBERS");
                if(list!=null && list.size()>0) {
                    memberList = list;
                    setAdapter();
                }
            }
        }

        // This branch does not check resultCode. Any return from the location check sends the
        // form, with the returned coordinates or with 0.0 when no data came back.
        if (requestCode == REQUEST_GPS_CHECK) {
            if (intent!=null) {
                latitude  = intent.getDoubleExtra("PARAM_LATITUDE", 0.0d);
                longitude = intent.getDoubleExtra("PARAM_LONGITUDE", 0.0d);
            }else{
                longitude = 0.0d;
                latitude  = 0.0d;
            }
            setInfoServer();
        }
    }

    /**
     * Called only after checkFields succeeds. The send continues in onActivityResult.
     */
    public void checkGPSPosition(){
        Intent mIntent = new Intent(getActivity(), ClubGeoCheckActivity_.class);
        startActivityForResult(mIntent, REQUEST_GPS_CHECK);
    }

    /**
     * Returns the subclass, which supplies the view binding and thread switching that the
     * annotated methods rely on.
     */
    public static ClubContactRegisterFragment_ newInstance() {
        ClubContactRegisterFragment_ mFragment = new ClubContactRegisterFragment_();
        Bundle args = new Bundle();
        mFragment.setArguments(args);
        return mFragment;
    }

    @Background(id = "setInfoServer")
    public void setInfoServer(){
        if (member==null)
            return;

        showProgressDialog(true);
        try {
            ClubServerResponse response;

            // LinkedMultiValueMap keeps the keys in insertion order, and mContext supplies the
            // user-id key name. Coordinates are sent as Java double strings, for example "0.0"
            // when none arrived.
            MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
            form.add("action", serverActionContactRegister);
            form.add(mContext.getKeyParamWSUserId(), member.idMember);
            form.add("FechaHora", sDate);
            form.add("Lugar", sLocation);
            form.add("Latitud", ""+latitude);
            form.add("Longitud", ""+longitude);
            setGuestInfo(form);

            response = service.sendPostAction(getActivity(), form);
            // The success dialog appears only when the server reports status true. A false status
            // ends with only the progress view being hidden.
            if(response!=null && response.status){
                showMessageAndclean(response.message);
            }
        } catch (IOException e1) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e){
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    private void showMessageAndclean(String message) {
        // Entries are cleared only when the user presses OK. place is emptied, but sDate keeps its
        // last value.
        showMessageOneButton( message, R.string.dialog_ok, new AlertMessageDialogFragmentListener(){
            @Override
            public void doButtonPositive() {
                if(memberList!=null){
                    memberList.clear();
                }
                if(externList!=null){
                    externList.clear();
                }
                place.setText("");
                setAdapter();
            }

            @Override
            public void doButtonNegative() {

            }
        });
    }
}
