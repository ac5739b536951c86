/*
 * Lists 26 schedule and chapter titles in a ListView. A tap opens OpenPDFFile on the schedules PDF
 * at a start index taken from fileindextoopen, except the first row, which shows a repeal notice
 * instead. onCreateView refills amend_list, and MyAdapter reads it directly, so list row i and
 * fileindextoopen[i] must refer to the same entry. onViewCreated then sets the host activity's
 * action bar subtitle.
 */
package com.dalnedor.crpcschedules.Fragements;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalnedor.crpcschedules.MainActivity;
import com.dalnedor.crpcschedules.PDF.OpenPDFFile;
import com.dalnedor.crpcschedules.R;

import java.util.ArrayList;
import java.util.List;

/*
* Show All the Schedules
* */
public class Fragment_Schedules extends Fragment {

    /**
     * Row titles in display order; position i here pairs with fileindextoopen[i]. Owned by the
     * fragment and rebuilt on each onCreateView.
     */
    List<String> amend_list = new ArrayList<>();
    /**
     * One-based start entry per list row, 26 values for the 26 titles; the click handler subtracts
     * 1 before sending it as the index extra. Repeated values, such as 2 at positions 1 and 2,
     * open at the same place. A title added to amend_list without a matching value here makes a
     * tap on it throw ArrayIndexOutOfBoundsException.
     */
    public int[] fileindextoopen = {1, 2, 2, 6, 7, 8, 10, 13, 14, 15,
            22, 32, 38, 39, 43, 45, 59, 75, 80, 81,
            83, 84, 85, 86, 89, 90

    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast fails if the host is not MainActivity or getActivity() is null; the exception
        // is only printed, so the list still shows, just without the subtitle.
        try {
            ((MainActivity) getActivity()).setActionBarSubTitle("Schedules");
        }catch (Exception err){
            err.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_amendments, null);
        // onCreateView can run again on the same fragment instance, for example when it returns
        // from the back stack; without clearing, every title would be added a second time and the
        // list would show duplicates.
        amend_list.clear();

        amend_list.add("SCHEDULE\u00a0I\nEnactments\u00a0Repealed");
        amend_list.add("SCHEDULE II\nTABULAR\u00a0STATEMENT\u00a0OF\u00a0OFFENCES");
        amend_list.add("CHAPTER\u00a0V \n" +
                "ABETMENT");
        amend_list.add("CHAPTER\u00a0VA \n" +
                "CRIMINAL\u00a0CONPIRACY");
        amend_list.add("CHAPTER\u00a0VI \n" +
                "OFFENCES\u00a0AGAINST\u00a0THE\u00a0STATE");
        amend_list.add("CHAPTER\u00a0VII \n" +
                "OFFENCES\u00a0RELATING\u00a0TO\u00a0THE\u00a0ARMY\u00a0AND\u00a0NAVY");
        amend_list.add("CHAPTER\u00a0VIII \n" +
                "OFFENCES\u00a0AGAINST\u00a0THE\u00a0PUBLIC\u00a0TRANQUILLITY");
        amend_list.add("CHAPTER\u00a0IX\n" +
                "OFFENCES\u00a0BY\u00a0OR\u00a0RELATING\u00a0TO\u00a0PUBLIC\u00a0SERVANTS");
        amend_list.add("CHAPTER\u00a0IXA\n" +
                "OFFENCES\u00a0RELATING\u00a0TO\u00a0ELECTION");
        amend_list.add("CHAPTER\u00a0X\n" +
                "CONTEMPTS\u00a0OF\u00a0THE\u00a0LAWFUL\u00a0AUTHORITY\u00a0OF\u00a0PUBLIC\u00a0SERVANTS");
        amend_list.add("CHAPTER\u00a0XI\n" +
                "FALSE\u00a0EVIDENCE\u00a0AND\u00a0OFFENCES\u00a0AGAINST\u00a0PUBLIC\u00a0JUSTICE");
        amend_list.add("CHAPTER\u00a0XII\n" +
                "OFFENCES\u00a0RELATING\u00a0TO\u00a0COIN\u00a0AND\u00a0GOVERNMENT\u00a0STAMPS");
        amend_list.add("CHAPTER\u00a0XIII\n" +
                "OFFENCES\u00a0RELATING\u00a0TO\u00a0WEIGHTS\u00a0AND\u00a0MEASURES");
        amend_list.add("CHAPTER\u00a0XIV\n" +
                "OFFENCES\u00a0AFFECTING\u00a0THE\u00a0PUBLIC\u00a0HEALTH,\u00a0SAFETY ,\u00a0CONVENIENCE, DECENCY\u00a0AND\u00a0MORALS");
        amend_list.add("CHAPTER\u00a0XV\n" +
                "OFFENCES\u00a0RELATING\u00a0TO\u00a0RELIGION");
        amend_list.add("CHAPTER\u00a0XVI\n" +
                "OFFENCES\u00a0AFFECTING\u00a0THE\u00a0HUMAN\u00a0BODY");
        amend_list.add("CHAPTER\u00a0XVII\n" +
                "OFFENCES\u00a0AGAINST\u00a0PROPERTY");
        amend_list.add("CHAPTER\u00a0XVIII\n" +
                "OFFENCES\u00a0RELATING\u00a0TO\u00a0DOCUMENTS\u00a0AND\u00a0TO\u00a0TRADE\u00a0OR\u00a0PROPERTY MARKS");
        amend_list.add("CHAPTER\u00a0XIX\n" +
                "CRIMINAL\u00a0BREACH\u00a0OF\u00a0CONTRACTS\u00a0OF\u00a0SERVICE");
        amend_list.add("CHAPTER\u00a0XX\n" +
                "OFFENCES\u00a0RELATING\u00a0TO\u00a0MARRIAGE");
        amend_list.add("CHAPTER\u00a0XXI\n" +
                "DEFAMATION");
        amend_list.add("CHAPTER\u00a0XXII\n" +
                "CRIMINAL\u00a0INTIMIDATION,\u00a0INSULT\u00a0AND\u00a0ANNOYANCE");
        amend_list.add("CHAPTER\u00a0XXIII\n" +
                "ATTEMPTS\u00a0TO\u00a0COMMIT\u00a0OFFENCES");
        amend_list.add("SCHEDULE\u00a0III\n" +
                "ORDINARY\u00a0POWERS\u00a0OF\u00a0PROVINCIAL\u00a0MAGISTRATES");
        amend_list.add("SCHEDULE\u00a0IV\n" +
                "ADDITIONAL\u00a0POWERS\u00a0WITH\u00a0WHICH\u00a0PROVINCIAL\u00a0MAGISTRATES\u00a0MAY\u00a0BE INVESTED");
        amend_list.add("SCHEDULE\u00a0V\n" +
                "FORMS");


        ListView listView= layout.findViewById(R.id.listview);
        // The activity is passed only so the adapter can inflate rows; the row data comes from
        // amend_list.
        listView.setAdapter(new MyAdapter(getActivity()));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 has no section to open, so it shows the repeal notice as a long toast
                // instead of starting the viewer.
                if(position == 0){
                    Toast.makeText(getActivity(),  "\u00a0Rep.\u00a0by\u00a0the\u00a0Repealing\u00a0and\u00a0Amending\u00a0Act,\u00a01914\u00a0(X\u00a0of\u00a01914\u00a0), s.\u00a03\u00a0and\u00a0Schedule\u00a0II.", Toast.LENGTH_LONG).show();
                }else{
                    Intent intent = new Intent(getActivity(), OpenPDFFile.class);
                    intent.putExtra("file","schedule");
                    // Worked example: tapping row 3 (CHAPTER VA) reads fileindextoopen[3] = 6 and
                    // sends index 5; OpenPDFFile stores it in Helper.last_page and jumps there
                    // after the first render.
                    intent.putExtra("index",fileindextoopen[position]-1);
                    startActivity(intent);
                }
            }
        });


        return layout;
    }



    //Custom Adapter to hold the Schedules in the List View
    class MyAdapter extends BaseAdapter {
        /**
         * Used only to reach the layout inflater service in getView.
         */
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Row count is read live from amend_list, which is already filled before setAdapter is
            // called.
            return amend_list.size();
        }

        @Override
        public Object getItem(int position) {
            return amend_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id; ids carry no other meaning here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused and only its text replaced; a new one is inflated with
            // parent for its layout params but not attached, since the ListView attaches it.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_item_amendment, parent, false);
            }

            TextView textView_AmendmentName = convertView.findViewById(R.id.tv_text);

            final String title= amend_list.get(position);
            textView_AmendmentName.setText(title);

            return convertView;
        }
    }

}
