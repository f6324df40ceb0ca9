/*
 * Subclass that supplies what the annotations on ClubFavoriteMemberFilterActivity ask for. It
 * creates the service client, runs loadMembers as a background task with id "loadMembers", and
 * runs showMembers on the UI thread with no delay.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.os.Bundle;

import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class ClubFavoriteMemberFilterActivity_
    extends ClubFavoriteMemberFilterActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must come before super.onCreate, because onCreate calls loadMembers, which uses
        // service.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    void showMembers(final List<ClubMember> clubMembers, final String error) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubFavoriteMemberFilterActivity_.super.showMembers(clubMembers, error);
            }
        }, 0L);
    }

    @Override
    void loadMembers() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("loadMembers", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubFavoriteMemberFilterActivity_.super.loadMembers();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
