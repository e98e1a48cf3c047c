/*
 * Binds each cursor row to a searchlist view, showing only the advertiser name in textView1; the
 * two columns getSearchResults selects, _id and advertiser, are enough for it.
 */
package au.com.welvenor.indigo;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

public class CursorAdapterSearch extends CursorAdapter {

    private LayoutInflater inflater;

    public CursorAdapterSearch(Context context, Cursor c, int flags) 
    {
        super(context, c, flags);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor c, ViewGroup parent) 
    {
        // attachToRoot is false: the parent supplies layout params, and the list adds the view
        // itself.
        View v = inflater.inflate(R.layout.searchlist, parent, false);
        return v;
    }

    @Override
    public void bindView(View v, Context context, Cursor c) 
    {
    	
    	// populate textView1 with a string value
        TextView txt1 = (TextView) v.findViewById(R.id.textView1);     
        // getColumnIndex looks the column up by name, so column order in the query does not
        // matter.
        String text1 = c.getString(c.getColumnIndex("advertiser"));
        txt1.setText(text1);
    	
    }
}
