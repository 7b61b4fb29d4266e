/*
 * Builds the home screen: inflates its layout, wires the exam, album and rating buttons to notify
 * every registered HomeListener, and wires three promo tiles that open other apps. The exam
 * buttons pass a fixed index through onExamSelected, while the first button and the album button
 * use their own callbacks. Each selecting click stores its view id in lastClickedId, so
 * restoreLastSelection can replay the choice by clicking the same button again. A promo tile
 * starts its app if that app is installed, and otherwise calls openPlayStore, which logs an
 * analytics event and opens the store page.
 */
package com.norleto.board_result_app.view.screens.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.banglasmartapps.bd_all_result.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norleto.board_result_app.application.GlobalApplication;
import com.norleto.board_result_app.controller.screen.ListenerView;

public class HomeViewImpl extends ListenerView<HomeView.HomeListener> implements HomeView {

    private Toolbar                     toolbar;
    private TextView pscButton;
    private TextView           jscButton;
    private TextView sscButton;
    private TextView hscButton;
    private TextView            dibsButton;
    private TextView           albumButton;
    private TextView ratingButton;

    /**
     * Holds the id of the last selecting button, or -1 when none has been clicked. The rating
     * button never writes it, so a rating click is never replayed.
     */
    private int lastClickedId = -1;

    /**
     * Indexed by promo tile: promo1 uses entry 0, promo2 uses entry 1 and promo3 uses entry 2.
     */
    final String[] promoPackages = {
            "com.appisbeautiful.bank_question_bank_solution_model_test",
            "com.appisbeautiful.bcs_question_bank_solution_model_test",
            "com.appisbeautiful.psc_govt_question_bank_solution_model_test",
    };

    public HomeViewImpl(LayoutInflater inflater, ViewGroup container) {
        super();

        // attachToRoot is false, so the inflated root is not added to container here; it is handed
        // to setView instead.
        final View rootView = inflater.inflate(R.layout.activity_home, container, false);
        setView(rootView);

        toolbar = (Toolbar) findView(R.id.toolbar);
        pscButton = (TextView) findView(R.id.btnPsc);
        jscButton = (TextView) findView(R.id.btnJsc);
        sscButton = (TextView) findView(R.id.btnSsc);
        hscButton = (TextView) findView(R.id.btnHsc);
        dibsButton = (TextView) findView(R.id.btnDibs);
        albumButton = (TextView) findView(R.id.btnAlbum);
        ratingButton = (TextView) findView(R.id.btnRating);

        pscButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is stored for restoreLastSelection before the listeners run.
                lastClickedId = R.id.btnPsc;
                for (HomeListener listener : getListeners()) {
                    listener.onPscSelected();
                }
            }
        });

        jscButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastClickedId = R.id.btnJsc;
                for (HomeListener listener : getListeners()) {
                    // Each exam button passes its own fixed index, from 1 for this button up to 4
                    // for dibsButton.
                    listener.onExamSelected(1);
                }
            }
        });

        sscButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastClickedId = R.id.btnSsc;
                for (HomeListener listener : getListeners()) {
                    listener.onExamSelected(2);
                }
            }
        });

        hscButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastClickedId = R.id.btnHsc;
                for (HomeListener listener : getListeners()) {
                    listener.onExamSelected(3);
                }
            }
        });

        dibsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastClickedId = R.id.btnDibs;
                for (HomeListener listener : getListeners()) {
                    listener.onExamSelected(4);
                }
            }
        });

        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastClickedId = R.id.btnAlbum;
                for (HomeListener listener : getListeners()) {
                    listener.onAlbumSelected();
                }
            }
        });

        ratingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (HomeListener listener : getListeners()) {
                    listener.onRatingClicked();
                }
            }
        });


        findView(R.id.promo1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An installed app is started through its launch intent, and the return skips the
                // store fallback.
                if (GlobalApplication.getInstance().isPackageInstalled(promoPackages[0])) {
                    getContext().startActivity(getContext().getPackageManager().getLaunchIntentForPackage(promoPackages[0]));
                    return;
                }
                openPlayStore(getContext(), promoPackages[0]);
            }
        });

        findView(R.id.promo2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GlobalApplication.getInstance().isPackageInstalled(promoPackages[1])) {
                    getContext().startActivity(getContext().getPackageManager().getLaunchIntentForPackage(promoPackages[1]));
                    return;
                }
                openPlayStore(getContext(), promoPackages[1]);
            }
        });

        findView(R.id.promo3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GlobalApplication.getInstance().isPackageInstalled(promoPackages[2])) {
                    getContext().startActivity(getContext().getPackageManager().getLaunchIntentForPackage(promoPackages[2]));
                    return;
                }
                openPlayStore(getContext(), promoPackages[2]);
            }
        });
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void restoreLastSelection() {
        // Replays the stored choice through performClick, so listeners get the same callback as
        // from a real tap; with -1, or any id not listed here, nothing happens.
        if (lastClickedId == R.id.btnPsc) {
            pscButton.performClick();
        } else if (lastClickedId == R.id.btnJsc) {
            jscButton.performClick();
        } else if (lastClickedId == R.id.btnSsc) {
            sscButton.performClick();
        } else if (lastClickedId == R.id.btnHsc) {
            hscButton.performClick();
        } else if (lastClickedId == R.id.btnDibs) {
            dibsButton.performClick();
        } else if (lastClickedId == R.id.btnAlbum) {
            albumButton.performClick();
        }
    }

    @Override
    public LinearLayout getAdHolder() {
        // The holder is looked up again on every call rather than kept in a field.
        return (LinearLayout) findView(R.id.adHolder);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Logs an analytics event, then opens the store page for appPackage. In this class it is
     * called only after isPackageInstalled returned false, which matches the fixed "not_installed"
     * status.
     */
    void openPlayStore(Context context, String appPackage) {
        Bundle bundle = new Bundle();
        bundle.putString("user_clicked_for", appPackage);

        // Any exception thrown while logging is swallowed, so the store page still opens.
        try {
            bundle.putString("user_clicked_status", "not_installed");
            FirebaseAnalytics.getInstance(context).logEvent("user_clicked_record", bundle);
        } catch (Exception e) {

        }

        // The referrer parameter carries this app's own package name, URL-encoded as
        // utm_source=<package>.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage + "&referrer=utm_source%3D" + context.getApplicationContext().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets startActivity work from a context that is not an activity; CLEAR_TASK
        // empties that task before the store activity starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }


}
