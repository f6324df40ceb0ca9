/*
 * Subclass that carries out the fragment's annotations. It inflates the layout, binds the view
 * fields and click listeners once the view exists, and sends the annotated methods to the UI
 * thread or to a background executor. onCreate registers it for view-change notification, and
 * onViewCreated fires that notification, whose handler binds the views and then calls init. Calls
 * to the wrapped methods return immediately and do their work later on the target thread.
 * onDestroyView drops every view reference, so work finishing after that sees null views.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubContactRegisterFragment_
    extends ClubContactRegisterFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier belonging to this fragment. Only listeners registered while it is swapped in during
     * onCreate are attached to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in makes init_'s registerOnViewChangedListener attach to this
        // fragment's notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups in those windows
        // bind null fields.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only if the parent class produced no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_contact_register, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Any background task finishing after this point finds these view fields null.
        super.onDestroyView();
        contentView_ = null;
        parentLayout = null;
        mServiceProgressView = null;
        externUser = null;
        dateHour = null;
        place = null;
        textLabel = null;
        newsList = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Reads the action string and gets the service client before any view exists, so both are
        // ready when init runs.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverActionContactRegister = resources_.getString(R.string.action_set_contact_register);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then calls init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by its layout id, and an id absent from the layout leaves the
        // field null.
        parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        externUser = ((EditText) hasViews.internalFindViewById(R.id.externUser));
        dateHour = ((Button) hasViews.internalFindViewById(R.id.dateHour));
        place = ((EditText) hasViews.internalFindViewById(R.id.place));
        textLabel = ((TextView) hasViews.internalFindViewById(R.id.textLabel));
        newsList = ((RecyclerView) hasViews.internalFindViewById(R.id.newsList));
        View view_sendButton = hasViews.internalFindViewById(R.id.sendButton);
        View view_addExternParent = hasViews.internalFindViewById(R.id.addExternParent);
        View view_addGuessButton = hasViews.internalFindViewById(R.id.addGuessButton);
        if (view_sendButton!= null) {
            view_sendButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    sendButton();
                }
            });
        }
        if (view_addExternParent!= null) {
            view_addExternParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addExternParent();
                }
            });
        }
        // The dateHour button is both a bound field and a click target, so its listener is set on
        // the field itself.
        if (dateHour!= null) {
            dateHour.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    dateHour();
                }
            });
        }
        if (view_addGuessButton!= null) {
            view_addGuessButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addGuessButton();
                }
            });
        }
        // init runs last, after every field and listener is in place.
        init();
    }

    @Override
    public void showProgressDialog(final boolean visible) {
        // Posts to the main thread with no delay, so background methods such as getLabelsConfig
        // and setInfoServer can call it directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactRegisterFragment_.super.showProgressDialog(visible);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactRegisterFragment_.super.showDialogResponse(message);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactRegisterFragment_.super.showToastMesagge(message);
            }
        }, 0L);
    }

    /**
     * getUILabelConfigs posts to the main thread, and getLabelsConfig then posts to the
     * background. As a result init returns before the label request starts.
     */
    @Override
    public void getUILabelConfigs() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactRegisterFragment_.super.getUILabelConfigs();
            }
        }, 0L);
    }

    @Override
    public void setLabels() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactRegisterFragment_.super.setLabels();
            }
        }, 0L);
    }

    @Override
    public void setAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactRegisterFragment_.super.setAdapter();
            }
        }, 0L);
    }

    @Override
    public void setupAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactRegisterFragment_.super.setupAdapter();
            }
        }, 0L);
    }

    @Override
    public void getLabelsConfig() {
        // The work runs off the main thread under the task id "getLabelsConfig". Any throwable it
        // raises goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getLabelsConfig", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubContactRegisterFragment_.super.getLabelsConfig();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setInfoServer() {
        // Same pattern as getLabelsConfig: the form post runs off the main thread under its own
        // task id, and throwables go to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setInfoServer", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubContactRegisterFragment_.super.setInfoServer();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClubContactRegisterFragment>
    {


        @Override
        public ClubContactRegisterFragment build() {
            ClubContactRegisterFragment_ fragment_ = new ClubContactRegisterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
