// Stand-in for mosby3 mvp-conductor's MvpController (that artifact is not served): a Conductor
// Controller whose presenter comes from createPresenter() after the first view is created, is
// attached to this view on attach, detached on detach and destroyed with the controller.
package com.hannesdorfmann.mosby3.mvp.conductor;

import android.os.Bundle;
import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public abstract class MvpController<V extends MvpView, P extends MvpPresenter<V>> extends Controller implements MvpView {

    private P presenter;

    public MvpController() {
        this(null);
    }

    public MvpController(Bundle args) {
        super(args);
        addLifecycleListener(new LifecycleListener() {
            @Override
            public void postCreateView(Controller controller, View view) {
                if (getPresenter() == null) setPresenter(createPresenter());
            }

            @Override
            public void preAttach(Controller controller, View view) {
                getPresenter().attachView(getMvpView());
            }

            @Override
            public void postDetach(Controller controller, View view) {
                getPresenter().detachView();
            }

            @Override
            public void postDestroy(Controller controller) {
                if (getPresenter() != null) getPresenter().destroy();
            }
        });
    }

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @SuppressWarnings("unchecked")
    public V getMvpView() {
        return (V) this;
    }
}
