/*
 * Opens a date picker set to today's date and, once the user picks a date, writes it as
 * day/month/year into the static edtBday field of UpdateActivity.
 */
package com.veldezo.distributor.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.veldezo.distributor.Activities.UpdateActivity;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {


 @NonNull
 @Override
 public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

  Calendar c = Calendar.getInstance();

  int day = c.get(Calendar.DAY_OF_MONTH);
  int month = c.get(Calendar.MONTH);
  int year = c.get(Calendar.YEAR);


  // Passing this as the listener is what routes the chosen date back to onDateSet.
  return new DatePickerDialog(getActivity(), this, year, month, day);
 }

 @Override
 public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

  // month is zero-based
  UpdateActivity.edtBday.setText(dayOfMonth + "/" + (month +1) + "/" + year);

 }
}
