/*
 * Reads every phone-number row from the device contacts provider and returns the numbers that pass
 * phone validation, each paired with its display name, with spaces stripped from both.
 */
package com.talsatec.personal.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.talsatec.personal.Application;
import com.talsatec.personal.model.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactsLoader
{
	/**
	 * Limits the query to the number and display-name columns read below.
	 */
	private static final String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
	
	public static final List<Contact> getContacts()
	{
		ContentResolver resolver = Application.context.getContentResolver();
		List<Contact> contactList = new ArrayList<>();
		// 获取手机联系人
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
		// A null cursor yields an empty list.
		if (phoneCursor != null)
		{
			while (phoneCursor.moveToNext())
			{
				//得到手机号码
				String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				//得到联系人名称
				String contactName = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				// Spaces are removed before validation, so "123 456" is checked as "123456".
				if (!StringUtils.isEmpty(phoneNumber))
				{
					phoneNumber = phoneNumber.replaceAll(" ", "");
				}
				if (!StringUtils.isEmpty(contactName))
				{
					contactName = contactName.replaceAll(" ", "");
				}
				if (!TextUtils.isEmpty(phoneNumber) && StringUtils.isValidatePhoneNumber(phoneNumber))
				{
					// The name may be null or empty; a contact with several numbers adds one entry
					// per valid number.
					contactList.add(new Contact(phoneNumber, contactName));
				}
			}
			phoneCursor.close();
		}
		return contactList;
	}
}
