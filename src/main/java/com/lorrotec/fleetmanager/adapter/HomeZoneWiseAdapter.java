/*
 * Lists each user of a zone with their visit total and, on a tap, fetches that user's customer
 * visits for the day and shows them in two chained dialogs. A row tap sends a request through
 * Processor with this adapter as Dispatcher. The reply arrives in onResultReceived, tagged with
 * the RequestSource given to that request, and is parsed into alHomeSummDetailF001 or
 * alHomeSummDetailF004. The matching setHOME…Data method copies the customer names into Customer
 * and opens the searchable picker built by dialog, and a pick there calls dialogSummaryDetail to
 * look the record up by name. Fcode chooses the request in getView and both the layout and the
 * list searched in dialogSummaryDetail, so the list a reply fills must be the one that Fcode later
 * reads.
 */
package com.lorrotec.fleetmanager.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.CircularProgressButton;
import com.google.gson.Gson;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.ViewVisitImages;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.HomeSummDetailF001;
import com.lorrotec.fleetmanager.model.HomeSummDetailF004;
import com.lorrotec.fleetmanager.model.HomeUserF001;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeZoneWiseAdapter extends BaseAdapter implements Dispatcher {
	Context context;

	/**
	 * Rows shown by the list, held by reference; each row also supplies the zone, mobile number
	 * and visit date for the request sent when it is tapped.
	 */
	private ArrayList<HomeUserF001> alZoneWise;
	/**
	 * Records parsed from the F001 reply; cleared at the start of each non-empty reply and read
	 * later by dialogSummaryDetail when a name is picked.
	 */
	ArrayList<HomeSummDetailF001> alHomeSummDetailF001 = new ArrayList<>();
	/**
	 * Records parsed from the F004 reply, with the same lifetime as the F001 list above.
	 */
	ArrayList<HomeSummDetailF004> alHomeSummDetailF004 = new ArrayList<>();
	/**
	 * Customer names fed to the picker; shared by both setHOME…Data methods, cleared before each
	 * fill and sorted in place by dialog.
	 */
	ArrayList<String> Customer = new ArrayList<>();

	LayoutInflater inflater;
	/**
	 * Lets the anonymous click listener hand this adapter to Processor as the target of the reply.
	 */
	Dispatcher oDispatcher;
	/**
	 * One non-cancelable dialog shared by all rows; it is shown before each request and dismissed
	 * in onResultReceived or when building the request URL throws.
	 */
	ProgressDialog oProgressDialog;
	AlertDialog alertDialog;

	Gson oGson;
	String Fcode;
	/**
	 * Set from the record last matched in dialogSummaryDetail and read only when the image button
	 * is tapped, so the tap sends the values of the most recently matched record.
	 */
	String CustID, BatchID;
	String Username;

	public HomeZoneWiseAdapter(Context applicationContext,
							   ArrayList<HomeUserF001> alZoneWise, String Fcode) {
		super();
		// The list is stored by reference, so changes the caller makes to it appear after
		// notifyDataSetChanged.
		this.context = applicationContext;
		this.alZoneWise = alZoneWise;
		oDispatcher = this;
		this.Fcode = Fcode;
		oGson = new Gson();
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		oProgressDialog = new ProgressDialog(context);
		oProgressDialog.setCancelable(false);
		oProgressDialog.setMessage("Please Wait ...");
	}

	@Override
	public int getCount() {
		if (alZoneWise != null)
			return alZoneWise.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		if (alZoneWise != null)
			return alZoneWise.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the record's hashCode widened to long, so two records with equal hashes share
		// an id.
		if (alZoneWise != null)
			return alZoneWise.get(position).hashCode();
		else
			return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		View rowView = null;

		if (convertView == null) {
			// get a new view object, if convertView is null
			rowView = inflater.inflate(R.layout.home_view_item, null);
		} else {
			// use the convertView object if it's not null
			rowView = convertView;
		}

		// get text view objects from layout
		final TextView status = (TextView) rowView.findViewById(R.id.status_value);
		final TextView count = (TextView) rowView.findViewById(R.id.count_value);

		// Only an empty list is guarded; for a non-empty list, pos stays below the size that
		// getCount returns.
		if (alZoneWise.size() > 0) {
			status.setText(alZoneWise.get(pos).getUSER_NAME());
			count.setText(alZoneWise.get(pos).getTOTAL_VISITS());
		}

		rowView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// request the summary detail of the tapped user for its visit day; only F001 and F004 have one
				if (!Fcode.equals("F001") && !Fcode.equals("F004")) return;
				final String ZONE = alZoneWise.get(pos).getZONE();
				final String USER_NO = alZoneWise.get(pos).getMOBILE_NO();
				final String VISIT_DATE = alZoneWise.get(pos).getVISIT_DATE();
				// Only the text before the first space of VISIT_DATE is sent, which drops any time
				// part; a value without a space is sent whole.
				String visit_date[] = VISIT_DATE.split(" ");
				try {
					// Shown before the request is started; each reply case in onResultReceived
					// dismisses it before anything else.
					oProgressDialog.show();
					if (Fcode.equals("F004")) {
						new Processor(oDispatcher,
								RequestSource.GET_HOME_SUMM_DETAIL_004).execute(API.getDetailsSummF004(USER_NO,
								ZONE, visit_date[0]));
					} else if (Fcode.equals("F001")) {
						new Processor(oDispatcher,
								RequestSource.GET_HOME_SUMM_DETAIL_001).execute(API.getDetailsSummF001(USER_NO,
								ZONE, visit_date[0]));
					}
				} catch (MalformedURLException e) {
					oProgressDialog.dismiss();
					e.printStackTrace();
				} catch (URISyntaxException e) {
					oProgressDialog.dismiss();
					e.printStackTrace();
				}
			}
		});
		return rowView;
	}


	/**
	 * Not used: replies to this adapter's requests come through onResultReceived.
	 */
	@Override
	public void onTaskCompleted(String uniqueId, RequestSource from,
								String result) {
	}

	@Override
	public void onResultReceived(RequestSource from, String result) {
		// Each case handles the reply to the RequestSource passed to Processor in the row tap
		// handler; any other source is ignored.
		switch (from) {
			case GET_HOME_SUMM_DETAIL_001:
				try {
					oProgressDialog.dismiss();
					// The break inside the try leaves the switch, so parsing is skipped and the
					// old F001 records are kept.
					if (result == null || result.isEmpty()) {
						Toast.makeText(context, "Invalid Response !! Please Refresh",
								Toast.LENGTH_SHORT).show();
						break;
					}
					// Clearing happens before parsing, so a reply carrying an error code, or one
					// that fails to parse, still empties the previous records.
					alHomeSummDetailF001.clear();
					JSONObject jo = new JSONObject(result);
					// An errorCode key takes precedence over Response, and its errorMessage is
					// shown unchanged.
					if (jo.has("errorCode")) {
						String msg = jo.getString("errorMessage");
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					} else if (jo.has("Response")) {
						JSONArray responseArray = jo.getJSONArray("Response");
						// The status is read from the first array element only. If that element
						// has no resp_code, nothing is shown at all. An empty array makes
						// getJSONObject throw JSONException, which ends in the toast below.
						JSONObject joCode = responseArray.getJSONObject(0);
						if (joCode.has("resp_code")) {
							if (joCode.getInt("resp_code") == 0) {
								// With resp_code 0, every element is deserialised with Gson, the
								// first one included, so the status record also becomes a list
								// entry.
								for (int i = 0; i < responseArray.length(); i++) {
									JSONObject rec = responseArray.getJSONObject(i);
									String recStr = rec.toString();
									HomeSummDetailF001 obj = oGson.fromJson(recStr, HomeSummDetailF001.class);
									alHomeSummDetailF001.add(obj);
								}
								// A single record with an empty USER_NAME counts as no data;
								// otherwise any number of records opens the name picker.
								if (alHomeSummDetailF001.size() == 1) {
									// Check for empty data in a JsonObject
									if (alHomeSummDetailF001.get(0).getUSER_NAME().isEmpty()) {
										Toast.makeText(context, "NO DATA FOUND",
												Toast.LENGTH_SHORT).show();
									} else {
										setHOMEF001Data();
									}
								} else if (alHomeSummDetailF001.size() > 0) {
									setHOMEF001Data();
								}
							} else {
								Toast.makeText(context, "NO DATA FOUND",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (JSONException e) {
					Toast.makeText(context, "JSONException Caught",
							Toast.LENGTH_SHORT).show();
				} catch (NullPointerException e) {
					Toast.makeText(context, "NullPointerException Caught",
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(context, "Exception Caught",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Same flow as the F001 case, except that records map to HomeSummDetailF004 and a
			// single record counts as no data when its NAME is empty.
			case GET_HOME_SUMM_DETAIL_004:
				try {
					oProgressDialog.dismiss();
					if (result == null || result.isEmpty()) {
						Toast.makeText(context, "Invalid Response !! Please Refresh",
								Toast.LENGTH_SHORT).show();
						break;
					}
					alHomeSummDetailF004.clear();
					JSONObject jo = new JSONObject(result);
					if (jo.has("errorCode")) {
						String msg = jo.getString("errorMessage");
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					} else if (jo.has("Response")) {
						JSONArray responseArray = jo.getJSONArray("Response");
						JSONObject joCode = responseArray.getJSONObject(0);
						if (joCode.has("resp_code")) {
							if (joCode.getInt("resp_code") == 0) {
								for (int i = 0; i < responseArray.length(); i++) {
									JSONObject rec = responseArray.getJSONObject(i);
									String recStr = rec.toString();
									HomeSummDetailF004 obj = oGson.fromJson(recStr, HomeSummDetailF004.class);
									alHomeSummDetailF004.add(obj);
								}
								if (alHomeSummDetailF004.size() == 1) {
									// Check for empty data in a JsonObject
									if (alHomeSummDetailF004.get(0).getNAME().isEmpty()) {
										Toast.makeText(context, "NO DATA FOUND",
												Toast.LENGTH_SHORT).show();
									} else {
										setHOMEF004Data();
									}
								} else if (alHomeSummDetailF004.size() > 0) {
									setHOMEF004Data();
								}
							} else {
								Toast.makeText(context, "NO DATA FOUND",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (JSONException e) {
					Toast.makeText(context, "JSONException Caught",
							Toast.LENGTH_SHORT).show();
				} catch (NullPointerException e) {
					Toast.makeText(context, "NullPointerException Caught",
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(context, "Exception Caught",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the searchable customer picker over mValues. The list is sorted in place, so the
	 * caller's Customer list is reordered as well; the lookup is by name, so the order of the
	 * parsed lists does not matter.
	 */
	void dialog(ArrayList<String> mValues) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View rowView;

		rowView = inflater.inflate(R.layout.dialog_list, null);
		final ListView lv = (ListView) rowView.findViewById(R.id.dialog_ListView);
		TextView Heading = (TextView) rowView.findViewById(R.id.detail_head);
		Heading.setText("Choose Customer");
		final ImageButton close = (ImageButton) rowView.findViewById(R.id.close);
		EditText search_text = (EditText) rowView.findViewById(R.id.search_text);
		Collections.sort(mValues);
		// Typing filters the adapter's own copy of the items. The click handler reads the item
		// through the adapter view, so a position refers to the filtered entry, not to mValues.
		final ArrayAdapter Adapter = new ArrayAdapter<>(context,
				android.R.layout.simple_list_item_1, mValues);
		search_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				Adapter.getFilter().filter(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		lv.setAdapter(Adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arrayAdapter, View view,
									int position, long id) {
				String ss = arrayAdapter.getItemAtPosition(position)
						.toString();
				// The picker stays open under the detail dialog and is closed only by its own
				// close button.
				dialogSummaryDetail(ss);
			}
		});
		builder.setView(rowView);
		// Kept in a field so the close listener can dismiss it; each later call to dialog replaces
		// it.
		alertDialog = builder.create();
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * Rebuilds Customer from the F001 names and opens the picker; if the list is empty it shows a
	 * toast but still opens an empty picker.
	 */
	void setHOMEF001Data() {
		Customer.clear();
		if (alHomeSummDetailF001.size() > 0) {
			for (int i = 0; i < alHomeSummDetailF001.size(); i++) {
				Customer.add(alHomeSummDetailF001.get(i).getNAME());
			}
		} else {
			Toast.makeText(context, "NO DATA FOUND",
					Toast.LENGTH_SHORT).show();
		}
		dialog(Customer);
	}

	/**
	 * Opens the detail view for the customer named s. Every record whose name equals s is written
	 * into the fields, so with duplicate names the last match wins, and Username, CustID and
	 * BatchID keep that record's values for the image button.
	 */
	void dialogSummaryDetail(String s) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		ImageButton close = null;
		View rowView = null;

		if (Fcode.equals("F004")) {
			rowView = inflater.inflate(R.layout.home_customer_detail_f004, null);
			TextView Heading = (TextView) rowView.findViewById(R.id.detail_head);
			Heading.setText("Customer Detail");
			close = (ImageButton) rowView.findViewById(R.id.close);
			EditText username = (EditText) rowView.findViewById(R.id.customer);
			EditText zone = (EditText) rowView.findViewById(R.id.zone);
			EditText city = (EditText) rowView.findViewById(R.id.city);
			EditText distance = (EditText) rowView.findViewById(R.id.distance);
			EditText category = (EditText) rowView.findViewById(R.id.category);
			EditText subcategory = (EditText) rowView.findViewById(R.id.subcategory);
			EditText voc = (EditText) rowView.findViewById(R.id.voc);
			EditText remarks = (EditText) rowView.findViewById(R.id.remarks);
			CircularProgressButton displayImage = (CircularProgressButton) rowView.findViewById(R.id.b_action_show_image);
			// The image button gets its listener only when the list is non-empty; if no name
			// matches, the fields stay blank and a tap sends the ids left from an earlier detail.
			if (alHomeSummDetailF004.size() > 0) {
				for (int i = 0; i < alHomeSummDetailF004.size(); i++) {
					if (alHomeSummDetailF004.get(i).getNAME().equals(s)) {
						Username = alHomeSummDetailF004.get(i).getNAME();
						username.setText(alHomeSummDetailF004.get(i).getNAME());
						zone.setText(alHomeSummDetailF004.get(i).getZONE());
						city.setText(alHomeSummDetailF004.get(i).getCITY());
						// DISTANCE is shown with a " (m)" suffix. In this layout, the category,
						// subcategory, voc and remarks boxes show getALARM_EXTENSION,
						// getROOM_TEMP, getDG and getPOWER_PLANT.
						distance.setText(alHomeSummDetailF004.get(i).getDISTANCE() + " (m)");
						category.setText(alHomeSummDetailF004.get(i).getALARM_EXTENSION());
						voc.setText(alHomeSummDetailF004.get(i).getDG());
						subcategory.setText(alHomeSummDetailF004.get(i).getROOM_TEMP());
						remarks.setText(alHomeSummDetailF004.get(i).getPOWER_PLANT());
						CustID = alHomeSummDetailF004.get(i).getCUST_ID();
						BatchID = alHomeSummDetailF004.get(i).getBATCH_ID();
					}
				}
				displayImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The name, customer id and batch id are read from the fields when the
						// button is tapped, not when the dialog is built.
						Intent intent = new Intent(context, ViewVisitImages.class);
						intent.putExtra("Username", Username);
						intent.putExtra("CustID", CustID);
						intent.putExtra("BatchID", BatchID);
						context.startActivity(intent);
					}
				});
			}
		} else if (Fcode.equals("F001")) {
			rowView = inflater.inflate(R.layout.home_customer_detail_f001, null);
			TextView Heading = (TextView) rowView.findViewById(R.id.detail_head);
			Heading.setText("Customer Detail");
			close = (ImageButton) rowView.findViewById(R.id.close);
			EditText username = (EditText) rowView.findViewById(R.id.customer);
			EditText zone = (EditText) rowView.findViewById(R.id.zone);
			EditText city = (EditText) rowView.findViewById(R.id.city);
			EditText distance = (EditText) rowView.findViewById(R.id.distance);
			EditText category = (EditText) rowView.findViewById(R.id.category);
			EditText subcategory = (EditText) rowView.findViewById(R.id.subcategory);
			EditText voc = (EditText) rowView.findViewById(R.id.voc);
			EditText remarks = (EditText) rowView.findViewById(R.id.remarks);
			CircularProgressButton displayImage = (CircularProgressButton) rowView.findViewById(R.id.b_action_show_image);
			if (alHomeSummDetailF001.size() > 0) {
				for (int i = 0; i < alHomeSummDetailF001.size(); i++) {
					if (alHomeSummDetailF001.get(i).getNAME().equals(s)) {
						Username = alHomeSummDetailF001.get(i).getNAME();
						username.setText(alHomeSummDetailF001.get(i).getNAME());
						zone.setText(alHomeSummDetailF001.get(i).getZONE());
						city.setText(alHomeSummDetailF001.get(i).getCITY());
						// Same " (m)" suffix as the F004 branch; here each box shows the field it
						// is named after.
						distance.setText(alHomeSummDetailF001.get(i).getDISTANCE() + " (m)");
						category.setText(alHomeSummDetailF001.get(i).getCATERGORY());
						subcategory.setText(alHomeSummDetailF001.get(i).getSUBCATEGORY());
						voc.setText(alHomeSummDetailF001.get(i).getVOC());
						remarks.setText(alHomeSummDetailF001.get(i).getREMARKS());
						CustID = alHomeSummDetailF001.get(i).getCUST_ID();
						BatchID = alHomeSummDetailF001.get(i).getBATCH_ID();
					}
				}
				displayImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ViewVisitImages.class);
						intent.putExtra("Username", Username);
						intent.putExtra("CustID", CustID);
						intent.putExtra("BatchID", BatchID);
						context.startActivity(intent);
					}
				});
			}
		}

		// The view and its close button come from whichever layout the Fcode branch inflated.
		builder.setView(rowView);
		final AlertDialog ad = builder.create();
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		ad.show();
	}

	/**
	 * Same as setHOMEF001Data, but over the F004 list.
	 */
	void setHOMEF004Data() {
		Customer.clear();
		if (alHomeSummDetailF004.size() > 0) {
			for (int i = 0; i < alHomeSummDetailF004.size(); i++) {
				Customer.add(alHomeSummDetailF004.get(i).getNAME());
			}
		} else {
			Toast.makeText(context, "NO DATA FOUND",
					Toast.LENGTH_SHORT).show();
		}
		dialog(Customer);
	}

	/**
	 * This adapter does not use the remaining Dispatcher callbacks, and they do nothing.
	 */
	@Override
	public void onResetCustomerSelection() {
	}

	@Override
	public void onDataReceived(Customer oCustomer) {
	}

	@Override
	public void onDataReceived(CustomerMaster oCustomer) {
	}
}
