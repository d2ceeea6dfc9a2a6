/*
 * Shows which entries in the device address book belong to registered users, letting the viewer
 * follow them or text an invite to everyone else. On a first visit a dialog asks before contacts
 * are read. Once an earlier upload has succeeded, a Handler triggers the load after 500 ms
 * instead. loadContacts reads contacts on an AsyncTask, joins their phone numbers and sends them
 * to the server. onNetworkResponse then fills users, drops already followed users and matched
 * contacts, and refreshes both inner adapters, which read the shared users and contacts lists
 * directly, while followBusy gates follow clicks.
 */
package com.talsatec.personal.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.CatergoryTag;
import com.talsatec.personal.model.Contact;
import com.talsatec.personal.model.IndustryCatergory;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.UserRegion;
import com.talsatec.personal.util.ContactsLoader;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FragmentAddContactsFriends extends FragmentBase implements Handler.Callback {

	/**
	 * Passed with the contacts upload and matched by case 1 in onNetworkResponse to recognise that
	 * reply.
	 */
	private final int requestCode = 1;
	private ListView listView;
	/**
	 * Registered users returned for the uploaded numbers; backs ContactsFriendAdapter and is
	 * changed by onNetworkResponse and the follow callbacks.
	 */
	private List<User> users = new ArrayList<>();
	private TextView addedTitleView;
	private ContactsFriendAdapter friendAdapter;
	/**
	 * Device contacts; after matching, only contacts with no registered user remain here and back
	 * ContactInviteAdapter.
	 */
	private List<Contact> contacts = new ArrayList<>();
	/**
	 * Set when a follow or unfollow request is sent and cleared in its callback; clicks on any
	 * row's follow button are ignored while it is set.
	 */
	private boolean followBusy;

	/**
	 * Created only on the path where contacts were already uploaded, so it stays null after the
	 * dialog path.
	 */
	private Handler handler;
	private View addedContainerView;
	private ContactInviteAdapter contactAdapter;
	private TextView localTitleView;

	public FragmentAddContactsFriends() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_add_contacts_friends, container, false);
		return fragmentView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (ListView) fragmentView.findViewById(R.id.listView);
		addedTitleView = (TextView) fragmentView.findViewById(R.id.beingAddedFriendsTitleView);
		addedContainerView = fragmentView.findViewById(R.id.beingAddedFriendsContainer);
		friendAdapter = new ContactsFriendAdapter();
		listView.setAdapter(friendAdapter);

		// The flag is written only after a successful upload reply, so cancelling the dialog or a
		// failed upload means the dialog appears again on the next visit.
		SharedPreferences sp = activity.getSharedPreferences("contactsAccessed", 0);
		boolean contactsUpload = sp.getBoolean("contactsUpload", false);
		if (!contactsUpload) {
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					// Cancel only closes the dialog; any other button starts reading contacts.
					case DialogInterface.BUTTON_NEGATIVE:
						dialog.dismiss();
						break;
					default:
						loadContacts();

						break;
					}
				}
			};
			new AlertDialog.Builder(activity).setTitle("提示").setMessage("应用需要访问你的通讯录，仅使用特征码识别用户，不会保存你的通讯录内容。")
					.setPositiveButton("确定", listener).setNegativeButton("取消", listener).create().show();
		} else {
			handler = new Handler(this);
			// The message content is ignored; handleMessage just starts loadContacts half a second
			// later.
			handler.sendEmptyMessageDelayed(0, 500);
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		loadContacts();
		return true;
	}

	/**
	 * Reads contacts off the UI thread, then, on the UI thread, builds the invite list and uploads
	 * the numbers.
	 */
	private void loadContacts() {
		new AsyncTask<String, String, List<Contact>>() {

			@Override
			protected List<Contact> doInBackground(String... params) {
				return getContactsInBackground(params);
			}

			@Override
			protected void onPostExecute(List<Contact> contacts) {
				onContactsLoaded(contacts);
			}

			protected List<Contact> getContactsInBackground(String... params) {
				return ContactsLoader.getContacts();
			}

			protected void onContactsLoaded(List<Contact> cs) {
				super.onPostExecute(cs);
				// Appends to contacts rather than replacing it.
				contacts.addAll(cs);
				contactAdapter = new ContactInviteAdapter();
				ListView listView2 = (ListView) fragmentView.findViewById(R.id.listView2);
				listView2.setAdapter(contactAdapter);
				String contactPhones = joinContactPhones();
				// With no phone numbers to send, the screen is left and a toast shown, and no
				// request is made.
				if (StringUtils.isEmpty(contactPhones)) {
					if (activity != null) {
						activity.onBackPressed();
					}
					MessageHelper.getInstance().showToast(activity, R.string.no_contact_friends, Toast.LENGTH_SHORT);
				} else {
					showLoading();
					// The reply comes back to onNetworkResponse with requestCode 1, because this
					// fragment is passed as the callback.
					HttpUtils.getHttpUtils().addContactsList(contactPhones, requestCode, FragmentAddContactsFriends.this);
				}
			}

		}.execute();
	}

	/**
	 * Joins every contact's number with commas, for example numbers 111 and 222 give "111,222,"
	 * and then "111,222" once the last comma is cut; no contacts gives an empty string.
	 */
	private String joinContactPhones() {
		StringBuffer sb = new StringBuffer();
		for (Contact c : contacts) {
			sb.append(c.getPhoneNumber() + ",");
		}
		if (sb.length() > 0) {
			sb.delete(sb.length() - 1, sb.length());
		}
		return sb.toString();
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.setToolbarMiddleTitle("通讯录好友");
	}

	@Override
	public void onNetworkResponse(int requestCode, NetworkResponse2 response) {
		super.onNetworkResponse(requestCode, response);
		// Code 0 is success; any other code is looked up in Constants.messages for both the log
		// line and the long toast.
		int code = response.getCode();
		switch (code) {
		case 0:
			switch (requestCode) {
			case 1:
				if (activity == null && users != null) {
					return;
				}
				// 标记已经访问过通讯录
				SharedPreferences sp = activity.getSharedPreferences("contactsAccessed", 0);
				// Storing contactsUpload makes later visits skip the access dialog and load after
				// the Handler delay.
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("contactsUpload", true);
				editor.apply();

				String userString = response.getObjectString("users");
				// A missing or unparsable users list is treated as empty.
				List<User> addedUsers = response.getObjectList(userString, User.class);
				if (addedUsers == null) {
					addedUsers = new ArrayList<>();
				}
				users.addAll(addedUsers);

				List<Contact> removedContacts = new ArrayList<>();
				List<User> removedUsers = new ArrayList<>();
				// 判断用户是否其他的好友和已经关注
				if (users.size() > 0) {
					// For each user, followed users are collected for removal, and every contact
					// whose number equals the user's phone gives its local name to that user and
					// is collected for removal from the invite list; removals happen after the
					// loops so indexes stay valid.
					for (int i = 0; i < users.size(); i++) {
						User user = users.get(i);
						if (user.getIsFollower()) {
							removedUsers.add(users.get(i));
						}
						for (int j = 0; j < contacts.size(); j++) {
							if (contacts.get(j).getPhoneNumber().equals(users.get(i).getMphonenum())) {
								users.get(i).setNameInLocalContacts(contacts.get(j).getName());
								removedContacts.add(contacts.get(j));
							}
						}
					}
					users.removeAll(removedUsers);
					contacts.removeAll(removedContacts);
					contactAdapter.notifyDataSetChanged();
					localTitleView = (TextView) fragmentView.findViewById(R.id.localContactsTitleView);
					// The local title counts only the contacts left to invite after matched ones
					// were removed.
					localTitleView.setText(contacts.size() + "个好友待邀请");
					addedContainerView.setVisibility(View.VISIBLE);
				} else {
					// With no matched users, the whole added friends section is hidden.
					addedContainerView.setVisibility(View.GONE);
				}
				addedTitleView.setText(users.size() + "个好友待添加");
				friendAdapter.notifyDataSetChanged();
				break;
			}
			break;
		default:
			LogUtils.e(tag, Constants.messages.get(code));
			MessageHelper.getInstance().showToast(activity, Constants.messages.get(code), Toast.LENGTH_LONG);
			break;
		}
		dismissLoading();
	}

	@Override
	public void onClick(View v) {
		// The toolbar back button returns to previousFragment when there is one; otherwise the
		// base class handles it.
		switch (v.getId()) {
		case R.id.toolbarNavigation:
			if (previousFragment != null) {
				showFragment(previousFragment, true);
				break;
			}
			super.onClick(v);
			break;
		default:
			break;
		}
	}

	/**
	 * Rows for matched users, each with avatar, nickname, a sex or service tag, local name with
	 * distance, and a follow toggle.
	 */
	class ContactsFriendAdapter extends BaseAdapter {

		class FriendViewHolder {
			TextView nicknameView;
			View femaleTagView;
			View maleTagView;
			TextView serviceTagView;
			TextView introView;
			Button followButton;
			ImageView avatarView;
		}

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			// Out-of-range positions and null users get an empty inflated row with no holder.
			if (users == null || position >= users.size()) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_add_contacts_friends_item,
						parent, false);
				return view;
			}
			final User user = users.get(position);
			if (user == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_add_contacts_friends_item,
						parent, false);
				return view;
			}
			FriendViewHolder holder;
			// New rows cache their child views in a holder stored as the tag; recycled rows reuse
			// it.
			if (convertView == null) {
				holder = new FriendViewHolder();
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_add_contacts_friends_item,
						parent, false);
				holder.nicknameView = (TextView) view.findViewById(R.id.nicknameView);
				holder.femaleTagView = view.findViewById(R.id.femaleTagView);
				holder.maleTagView = view.findViewById(R.id.maleTagView);
				holder.serviceTagView = (TextView) view.findViewById(R.id.serviceTagView);
				holder.introView = (TextView) view.findViewById(R.id.introdutionView);
				holder.followButton = (Button) view.findViewById(R.id.followBtn);
				holder.avatarView = (ImageView) view.findViewById(R.id.headImageView);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (FriendViewHolder) view.getTag();
			}

			// The avatar URL is the user's head image plus the headImageSuffix string resource.
			ImageLoader.getInstance().displayImage(user.getHeadimg() + getString(R.string.headImageSuffix),
					holder.avatarView, ImageUtils.getRoundCornerImageOptions(10));
			holder.nicknameView.setText(user.getNickname());
			// User type 1 shows a sex tag; any other type shows the name of the first tag of the
			// first category when present and non-empty.
			if (user.getUserType() == 1) {
				holder.serviceTagView.setVisibility(View.GONE);
				// Sex 0 shows the female tag; any other value shows the male tag.
				if (user.getSex() == 0) {
					holder.femaleTagView.setVisibility(View.VISIBLE);
					holder.maleTagView.setVisibility(View.GONE);
				} else {
					holder.femaleTagView.setVisibility(View.GONE);
					holder.maleTagView.setVisibility(View.VISIBLE);
				}
				String signature = user.getSignat();
				if (StringUtils.isEmpty(signature)) {
					signature = getString(R.string.no_sinature);
				}
			} else {
				holder.serviceTagView.setVisibility(View.VISIBLE);
				holder.femaleTagView.setVisibility(View.GONE);
				holder.maleTagView.setVisibility(View.GONE);
				List<IndustryCatergory> categoryies = user.getCategorys();
				holder.serviceTagView.setVisibility(View.GONE);
				if (categoryies != null && categoryies.size() > 0 && categoryies.get(0) != null) {
					List<CatergoryTag> tags = categoryies.get(0).getCategoryList();
					if (tags != null && tags.size() > 0 && tags.get(0) != null) {
						String tag = tags.get(0).getName();
						if (StringUtils.isEmpty(tag)) {
							holder.serviceTagView.setVisibility(View.GONE);
						} else {
							holder.serviceTagView.setVisibility(View.VISIBLE);
							holder.serviceTagView.setText(tag);
						}
					}
				}
				UserRegion address = user.getUserRegion();
				String noAddressStr = getString(R.string.noSellerAddress);
				if (address != null) {
					String region = address.getRegion();
					String detailedAddress = address.getAddress();
					if (!StringUtils.isEmpty(region) && !StringUtils.isEmpty(detailedAddress)) {
						noAddressStr = region + detailedAddress;
					}
				}
			}

			String distance = StringUtils.m2KM(user.getDis());
			String name = user.getNameInLocalContacts();
			if (StringUtils.isEmpty(name)) {
				name = "";
			}
			// For a local name of length 2 and distance "1.2km", text is 9 characters long and the
			// red span runs from index 3 to 8, covering just "1.2km".
			String text = name + "[" + distance + "]";
			SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
			// colour the distance between the brackets
			spannableString.setSpan(new ForegroundColorSpan(Color.RED), name.length() + 1, text.length() - 1, 34);
			holder.introView.setText(spannableString);

			// Captured as finals so the listener and callback below act on this row's button, user
			// and position.
			final Button button = holder.followButton;
			final boolean isFollower = user.getIsFollower();
			setFollowButtonText(isFollower, button);

			// On success the stored user's follow flag is flipped; on failure the button text is
			// restored from the unchanged flag; either way the list is redrawn and followBusy
			// cleared.
			final HttpUtils.ResponseCallback callback = new HttpUtils.ResponseCallback() {
				@Override
				public void onNetworkResponse(int requestCode, NetworkResponse2 response) {
					if (activity == null) {
						return;
					}
					if (response.getCode() == 0) {
						if (position < users.size() && users.get(position) != null) {
							users.get(position).setIsFollower(!user.getIsFollower());
						}
					} else {
						setFollowButtonText(user.getIsFollower(), button);
					}
					notifyDataSetChanged();
					followBusy = false;
				}
			};
			holder.followButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (followBusy) {
						return;
					}
					// The button text is flipped before the request, so the user sees the new
					// state immediately and the callback undoes it on failure.
					setFollowButtonText(!user.getIsFollower(), button);
					// The current flag picks unfollow or follow; the row position is passed as the
					// request code.
					if (user.getIsFollower()) {
						HttpUtils.getHttpUtils().removeFollower(user.getDmId() + "", position, callback);
					} else {
						HttpUtils.getHttpUtils().followFriend(user.getDmId() + "", position, callback);
					}
					followBusy = true;
				}
			});
			return view;
		}

		/**
		 * Shows the unfollow label for followed users and the follow label otherwise.
		 */
		private void setFollowButtonText(boolean isFollower, Button button) {
			if (isFollower) {
				button.setText("取消关注");
			} else {
				button.setText("关注");
			}
		}
	}

	/**
	 * Rows for contacts with no registered user, each with an invite button.
	 */
	class ContactInviteAdapter extends BaseAdapter {

		class ContactInviteViewHolder {
			TextView contactNameView;
			Button inviteButton;
		}

		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public Object getItem(int position) {
			return contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Contact contact;
			ContactInviteViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.fragment_invite_contact_friend, null);
				holder = new ContactInviteViewHolder();
				holder.contactNameView = (TextView) convertView.findViewById(R.id.contactNameView);
				holder.inviteButton = (Button) convertView.findViewById(R.id.inviteBtn);
				convertView.setTag(holder);
			} else {
				holder = (ContactInviteViewHolder) convertView.getTag();
			}
			contact = contacts.get(position);
			holder.contactNameView.setText(contact.getName());
			holder.inviteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (activity != null) {
						// An smsto URI with the contact's number and the invite text as sms_body
						// opens a messaging app ready to send the invite.
						Uri i = Uri.parse("smsto:" + contact.getPhoneNumber());
						Intent intent = new Intent(Intent.ACTION_SENDTO, i);
						intent.putExtra("sms_body", getString(R.string.invite_friends_msg));
						activity.startActivity(intent);
					}

				}
			});

			return convertView;
		}

	}
}
