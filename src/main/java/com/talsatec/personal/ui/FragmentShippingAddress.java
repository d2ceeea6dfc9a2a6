/*
 * Shows the user's shipping addresses in a list, lets them pick one, mark one as default, edit one
 * or add a new one, and keeps other screens informed through EventBus. Each resume or un-hide
 * reloads the list from the server, and the replies arrive in onNetworkResponse. The response
 * handler and the row click listeners share defaultIndex and previousDefaultIndex. A click records
 * the old and new rows, and the reply either moves the default mark or restores the old index.
 * Events from the edit screen update or trim the adapter's list in place.
 */
package com.talsatec.personal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityCompatBridge;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.crosslineshopping.fragment.FragmentMakeOrder;
import com.talsatec.personal.model.RecieverAddress;
import com.talsatec.personal.model.eventbus.OperaAddressEvent;
import com.talsatec.personal.model.eventbus.OperaAddressEvent.OperaAddressAction;
import com.talsatec.personal.ui.customeview.BounceRecyclerView;
import com.talsatec.personal.ui.customeview.DividerItemDecoration;
import com.talsatec.personal.util.MessageHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FragmentShippingAddress extends FragmentBase {

    private AddressAdapter adapter;
    /**
     * Address id passed in by newInstance; zero means no address is currently selected, so the
     * delete and update handlers post nothing for a matching id.
     */
    private long selectedAddressId;
    /**
     * Static, so the value from the most recently created instance's arguments is seen by every
     * instance and by the row click handlers.
     */
    public static int operationType = 0;
    /**
     * Row that should carry the default mark; a row click sets it before the server confirms.
     */
    int defaultIndex = 0;
    /**
     * Row that held the default mark before the last click, kept so a failed change can restore
     * defaultIndex.
     */
    int previousDefaultIndex = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Reads the id stored by newInstance under the same key.
            selectedAddressId = (long) getArguments().get("DEAL_DETAIL_SELECTED_ADDRESS");
            operationType = getArguments().getInt("operation_type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return fragmentView = inflater.inflate(R.layout.fragment_person_shipping_address, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Guarded because register throws if this subscriber is already registered; onDetach
        // undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        BounceRecyclerView bounceRecyclerView = (BounceRecyclerView) fragmentView.findViewById(R.id.shippingAddressListView);
        RecyclerView recyclerView = bounceRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.recycler_view_divider)));
        adapter = new AddressAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Toolbar is configured only while visible, but the list reload below runs either way.
        if (!this.isHidden()) {
            setToolbar();
        }
        showLoading();
        // Reloads the address list on every resume, so additions and edits made elsewhere show up;
        // the reply dismisses the loading view.
        HttpUtils.getHttpUtils().getReceivingInfo(simpleName, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the fragment with its arguments, which onCreate reads back under the same two keys.
     */
    public static FragmentShippingAddress newInstance(long selectedAddress, int operationType) {
        FragmentShippingAddress fragment = new FragmentShippingAddress();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEAL_DETAIL_SELECTED_ADDRESS", selectedAddress);
        bundle.putInt("operation_type", operationType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        if (!hidden) {
            // Showing a hidden fragment repeats the resume work: toolbar setup and a fresh list
            // request.
            onResume();
        }
    }

    @Override
    public void setToolbar() {
        if (!this.isHidden()) {
            if (toolbarConfig != null) {
                toolbarConfig.toolbarVisibility = View.VISIBLE;
                toolbarConfig.navigationVisible = true;
                toolbarConfig.rightMenuVisible = true;
                // The right menu opens the add-address screen, handled in onClick under
                // toolbarRightMenu.
                toolbarConfig.rightMenuText = "新增";
                toolbarConfig.backgroundResId = 0;
                toolbarConfig.title = "收货地址";
            }
        }
        // Called even when hidden or when no config exists, so the base class applies whatever
        // config it holds.
        super.setToolbar();
    }


    @Override
    public void onNetworkResponse(int requestCode, NetworkResponse2 response) {
        // Dismissed before anything else so the loading view closes on success and failure alike.
        dismissLoading();
        super.onNetworkResponse(requestCode, response);

        // Responses that arrive after the fragment has lost its activity are ignored.
        if (activity != null) {
            switch (requestCode) {

                // address list loaded
                case 1003:
                    if (response.getCode() == 0) {

                        List<RecieverAddress> arrayList = response.getObjectList(RecieverAddress.class);
                        if (adapter != null && arrayList != null && arrayList.size() > 0) {

                            // Empties the old list before the adapter is pointed at the new one.
                            adapter.getRecieverAddressList().clear();
                            // The first returned address is always shown as default and both
                            // indices reset to 0, whatever flags the server sent.
                            arrayList.get(0).setIsDefault(true);
                            defaultIndex = (0);
                            previousDefaultIndex = defaultIndex;

                            adapter.setRecieverAddressList(arrayList);
                            adapter.notifyDataSetChanged();
                        }

                        // Runs even when the adapter is null; getObjectList gives an empty list,
                        // never null, and an empty list tells listeners that no address is left.
                        if (arrayList.size() == 0) {
                            EventBus.getDefault().post(new OperaAddressEvent(OperaAddressAction.DELETE_ADDRESS_LINKED_UPDATE_DEAL_DETAIL, null));
                        }

                    }
                    break;

                // default address changed
                case 1005:
                    // Only on success are the marks moved from previousDefaultIndex to
                    // defaultIndex; on failure defaultIndex goes back to the old row and the list
                    // is redrawn.
                    if (response.getCode() == 0) {
                        if (adapter != null) {
                            // Clears the old row's mark before setting the new one; when both
                            // indices are equal the row stays marked.
                            adapter.getRecieverAddressList().get(previousDefaultIndex).setIsDefault(false);
                            adapter.getRecieverAddressList().get(defaultIndex).setIsDefault(true);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // No marks were changed yet, so restoring the index and redrawing is
                        // enough.
                        defaultIndex = previousDefaultIndex;
                        if (adapter != null) {

                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;

                default:
                    // Any other request shows a toast only on failure, with the message looked up
                    // by the response code.
                    if (response.getCode() != 0) {
                        MessageHelper.getInstance().showToast(activity, Constants.messages.get(response.getCode()));
                    }
                    break;
            }
        }
    }

    /**
     * Adapter over the address list, binding each address to a row and wiring the default, edit
     * and select clicks.
     */
    class AddressAdapter extends RecyclerView.Adapter {

        private List<RecieverAddress> recieverAddressList;

        /**
         * Creates the list on first access, so callers never receive null even before any data
         * arrives.
         */
        public List<RecieverAddress> getRecieverAddressList() {
            if (recieverAddressList == null) {
                recieverAddressList = new ArrayList<>();
            }
            return recieverAddressList;
        }

        public void setRecieverAddressList(List<RecieverAddress> recieverAddressList) {
            // Replaces the list reference rather than copying into the old one.
            this.recieverAddressList = recieverAddressList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(FragmentShippingAddress.this.getContext()).inflate(R.layout.fragment_shipping_address_item, parent, false);
            return new AddressViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {

            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // Positions past the list's end are left unbound.
            if (position < recieverAddressList.size()) {
                AddressViewHolder viewHolder = ((AddressViewHolder) holder);
                final RecieverAddress receiverAddress = recieverAddressList.get(position);

                if (receiverAddress != null) {
                    viewHolder.nameView.setText(receiverAddress.getName());
                    viewHolder.phoneView.setText(receiverAddress.getPhone());
                    // Street address and house number are joined with no separator.
                    viewHolder.detailView.setText(receiverAddress.getAddress() + receiverAddress.getHouseNumber());

                    // Hidden first so a recycled row doesn't keep a previous address's id-card
                    // line.
                    viewHolder.idCardContainer.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(receiverAddress.getPno())) {
                        viewHolder.idCardContainer.setVisibility(View.VISIBLE);
                        // Masks each digit that has at least four digits on both sides; for
                        // example "123456789012" is shown as "1234****9012".
                        viewHolder.idCardView.setText("身份证: " + receiverAddress.getPno().replaceAll("(?<=\\d{4})\\d(?=\\d{4})", "*"));
                    }

                    if (receiverAddress.isDefault()) {

                        viewHolder.defaultCheckBox.setChecked(true);
                        viewHolder.defaultCheckBox.setText("默认地址");
                    } else {
                        viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.white));
                        viewHolder.defaultCheckBox.setChecked(false);
                        viewHolder.defaultCheckBox.setText("设为默认地址");

                        View.OnClickListener onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Stores the current default before moving it, so a failed reply
                                // can roll back.
                                previousDefaultIndex = defaultIndex;
                                defaultIndex = (position);

                                // Clicking the row that is already default sends nothing.
                                if (defaultIndex != previousDefaultIndex) {
                                    showLoading();
                                    // Asks the server to update this address's record; the reply
                                    // is handled under the default-changed case in
                                    // onNetworkResponse.
                                    HttpUtils.getHttpUtils().addOrUpdateAddress(simpleName, receiverAddress.getDmId(), -1,
                                            null, null, null, null, 0.0, 0.0, null, 1, FragmentShippingAddress.this);
                                }
                            }
                        };

                        viewHolder.defaultCheckBox.setOnClickListener(onClickListener);
                        viewHolder.defaultContainer.setOnClickListener(onClickListener);
                    }

                    viewHolder.editView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The container and operation type depend on the hosting activity:
                            // ActivityCompatBridge uses this fragment's operationType and
                            // R.id.container, any other activity passes 0 and the deal-detail
                            // container.
                            if (getActivity() instanceof ActivityCompatBridge) {
                                FragmentEditShippingAddress fragment = FragmentEditShippingAddress.newInstance(receiverAddress, operationType);
                                setFragmentNext(fragment);
                                FragmentShippingAddress.this.addFragment(R.id.container, fragment);
                            } else {
                                FragmentEditShippingAddress fragment = FragmentEditShippingAddress.newInstance(receiverAddress, 0);
                                setFragmentNext(fragment);
                                FragmentShippingAddress.this.addFragment(R.id.activityDealDetailContainer, fragment);
                            }
                        }
                    });

                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When opened from the order screen, the tapped address is returned as
                            // the activity result under "selected_addr" and the activity closes.
                            if (FragmentMakeOrder.class.getName().equals(getActivity().getIntent().getStringExtra("from_page"))) {
                                Intent data = new Intent();
                                data.putExtra("selected_addr", receiverAddress);
                                getActivity().setResult(Activity.RESULT_OK, data);
                                getActivity().finish();
                                return;
                            }
                            // With operation type 0 the tapped address is broadcast to the
                            // deal-detail screen and this fragment is closed; other types do
                            // nothing on a row tap.
                            if (operationType == 0) {
                                EventBus.getDefault().post(new OperaAddressEvent(OperaAddressAction.UPDATE_DEAL_DETAIL_ADDRESS_EXIT, receiverAddress));
                                FragmentShippingAddress.this.onBackPressed();
                                FragmentShippingAddress.this.removeFragmentWithNoAnim(FragmentShippingAddress.this);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {

            // Reports zero rows until a list has been set.
            return recieverAddressList != null ? recieverAddressList.size() : 0;
        }
    }

    /**
     * Caches the row's child views once per holder so binding doesn't search the layout again.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView phoneView;
        ImageView editView;
        TextView detailView;
        View idCardContainer;
        TextView idCardView;
        View defaultContainer;
        CheckBox defaultCheckBox;

        public AddressViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.shipping_address_name_view);
            phoneView = (TextView) itemView.findViewById(R.id.shipping_address_phone_view);
            editView = (ImageView) itemView.findViewById(R.id.editView);
            detailView = (TextView) itemView.findViewById(R.id.shipping_address_detail_view);
            idCardContainer = itemView.findViewById(R.id.idCardContainer);
            idCardView = (TextView) itemView.findViewById(R.id.idCardTextView);
            defaultContainer = itemView.findViewById(R.id.defaultAddressCheckBoxContainer);
            defaultCheckBox = (CheckBox) itemView.findViewById(R.id.defaultAddressCheckBox);
        }
    }

    /**
     * Reacts to address events posted by the edit screen: removes or replaces the matching entry,
     * or reloads the list after an addition.
     */
    @Subscribe
    public void onEventMainThread(OperaAddressEvent event) {

        if (event != null) {
            RecieverAddress address = event.getRecieverAddress();
            OperaAddressAction action = event.getAction();
            if (action == OperaAddressAction.DELETE_SHIPPING_ADDRESS && address != null) {
                if (adapter != null) {
                    List<RecieverAddress> recieverAddressList = adapter.getRecieverAddressList();
                    // Matching relies on RecieverAddress equality, so the removed entry is
                    // whichever one equals the event's address.
                    recieverAddressList.remove(address);
                    adapter.notifyDataSetChanged();

                    // An empty list tells the deal-detail screen no address is left; otherwise it
                    // is told only if the deleted address was the selected one.
                    if (recieverAddressList.size() == 0) {
                        EventBus.getDefault().post(new OperaAddressEvent(OperaAddressAction.DELETE_ADDRESS_LINKED_UPDATE_DEAL_DETAIL, null));
                    } else if (0 != selectedAddressId) {
                        if (selectedAddressId == address.getDmId()) {
                            EventBus.getDefault().post(new OperaAddressEvent(OperaAddressAction.DELETE_ADDRESS_LINKED_UPDATE_DEAL_DETAIL, null));
                        }
                    }
                }
            } else if (action == OperaAddressAction.UPDATE_SHIPPING_ADDRESS && address != null) {
                if (adapter != null) {
                    List<RecieverAddress> recieverAddressList = adapter.getRecieverAddressList();
                    // Only an address already in the list is replaced, at the position of its
                    // equal entry.
                    if (recieverAddressList.contains(address)) {
                        recieverAddressList.set(recieverAddressList.indexOf(address), address);
                        adapter.notifyDataSetChanged();
                    }

                    if (0 != selectedAddressId) {
                        // If the edited address is the selected one, the deal-detail screen
                        // receives the new version.
                        if (selectedAddressId == address.getDmId()) {
                            EventBus.getDefault().post(new OperaAddressEvent(OperaAddressAction.UPDATE_DEAL_DETAIL_ADDRESS_EXIT, address));
                        }
                    }
                }

            } else if (action == OperaAddressAction.ADD_SHIPPING_ADDRESS) {
                // New addresses are picked up by reloading the whole list rather than inserting
                // locally; no loading view is shown for this request.
                HttpUtils.getHttpUtils().getReceivingInfo(simpleName, this);
            }
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.toolbarNavigation:
                // Goes back to the previous fragment when one is known, otherwise leaves it to the
                // base class.
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                } else {
                    super.onClick(v);
                }
                break;

            case R.id.toolbarRightMenu:
                // Opens the edit screen with no address, meaning a new one; from the order screen
                // it passes type 1 and R.id.container, otherwise type 0 and the deal-detail
                // container.
                if (FragmentMakeOrder.class.getName().equals(getActivity().getIntent().getStringExtra("from_page"))) {
                    FragmentEditShippingAddress fragment = FragmentEditShippingAddress.newInstance(null, 1);
                    setFragmentNext(fragment);
                    this.addFragment(R.id.container, fragment);
                } else {
                    FragmentEditShippingAddress fragment = FragmentEditShippingAddress.newInstance(null, 0);
                    setFragmentNext(fragment);
                    this.addFragment(R.id.activityDealDetailContainer, fragment);
                }
                break;
            default:
                break;
        }
    }
}
