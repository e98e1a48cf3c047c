/*
 * Fills pagelist rows from a cursor with the advertiser name, address, short description and a
 * thumbnail decoded from the file path in small_image_loc; these are the columns getSummary
 * selects, besides _id. Views are recycled, so bindView resets every part it may have changed for
 * an earlier row. The thumbnail is scaled to half the screen width reported by the Globals
 * application object, keeping its aspect ratio.
 */
package au.com.welvenor.indigo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CursorAdapterList extends CursorAdapter {

    private LayoutInflater inflater;
    /**
     * Overwritten on every bind and read only inside bindView.
     */
    protected int screenWidth;
    protected Globals app;

    public CursorAdapterList(Context context, Cursor c, int flags) 
    {
        super(context, c, flags);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        app = (Globals)context.getApplicationContext();

    }

    @Override
    public View newView(Context context, Cursor c, ViewGroup parent) 
    {
        //inflate your customized layout
        View v = inflater.inflate(R.layout.pagelist, parent, false);
        return v;
    }

    @Override
    public void bindView(View v, Context context, Cursor c) 
    {
    	
    	// populate textView1 with a string value
        TextView txt1 = (TextView) v.findViewById(R.id.textView1);     
        String text1 = c.getString(c.getColumnIndex("advertiser"));
        txt1.setText(text1);
				
		// populate textView2 with a string value	
        TextView txt2 = (TextView) v.findViewById(R.id.textView2);
        String text2 = c.getString(c.getColumnIndex("address"));
        // An address stored as the text "null", in any case, collapses the view to zero height;
        // the else branch restores WRAP_CONTENT so a recycled view that was collapsed for an
        // earlier row shows again.
        if (text2.equalsIgnoreCase("null")) {
        	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) txt2.getLayoutParams();
        	params.height = 0;
        	txt2.setLayoutParams(params);
        } else {
        	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) txt2.getLayoutParams();
        	params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        	txt2.setLayoutParams(params);
        	txt2.setText(text2);
        }
        
     // populate textView3 with a string value
        TextView txt3 = (TextView) v.findViewById(R.id.textView3);     
        String text3 = c.getString(c.getColumnIndex("shortdesc"));
        txt3.setText(text3);
  
        // populate image with bitmap, resized to fit smaller screen...
    	Bitmap imageOriginal = BitmapFactory.decodeFile(c.getString(c.getColumnIndex("small_image_loc")));
    	if (imageOriginal == null) {
    		// no image file (not downloaded): show none, not the image of the row this view showed before
    		((ImageView) v.findViewById(R.id.imageView1)).setImageDrawable(null);
    		return;
    	}
		// Width over height as a float; integer division would give 1 for a 600x400 image instead
		// of 1.5.
		float imageOriginalWidthHeightRatio = (float) imageOriginal.getWidth()/imageOriginal.getHeight();

		screenWidth = app.getScreenWidth();
		
		// small reported screen widths scale the image too small - use a width of 400 instead
		if (screenWidth < 300) {
			screenWidth = 400;
		}
		
		int imageToShowWidth = screenWidth/2; // image occupies half of the screen width
		// Example: a screen width of 720 and a 600x400 image give width 360 and height 360/1.5 =
		// 240; a reported width of 240 becomes 400, so the width is 200 and the height is 133
		// after truncation.
		int imageToShowHeight = (int) (imageToShowWidth/imageOriginalWidthHeightRatio);
		Bitmap imageToShow = Bitmap.createScaledBitmap(imageOriginal, imageToShowWidth, imageToShowHeight, true);   
        ImageView image = (ImageView) v.findViewById(R.id.imageView1);
        image.setImageBitmap(imageToShow);
        
    }
    
}
