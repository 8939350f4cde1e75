package me.melnevik.muyu.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import me.melnevik.muyu.application.AppCache;
import me.melnevik.muyu.service.PlayService;
import me.melnevik.muyu.utils.binding.ViewBinder;

/**
 * Base of the pages: binds the @Bind fields and calls setListener() before the subclass's
 * onActivityCreated body runs.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewBinder.bind(this, getView());
        setListener();
    }

    protected void setListener() {
    }

    protected PlayService getPlayService() {
        return AppCache.getPlayService();
    }
}
