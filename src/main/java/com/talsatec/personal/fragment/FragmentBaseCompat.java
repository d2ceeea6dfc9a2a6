package com.talsatec.personal.fragment;
public abstract class FragmentBaseCompat extends android.support.v4.app.Fragment implements com.talsatec.personal.api.HttpCallbacks.RequestCallback {}
