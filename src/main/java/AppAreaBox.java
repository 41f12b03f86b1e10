/*
 * Wraps a text area whose text comes from the first action item and whose editability and
 * scrollbar mode come from the header.
 */
import java.awt.Component;
import java.awt.TextArea;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * AppAreaBox Class
 * =================
 *
 * A text area whose editability and scrollbars are set from the header
 * 
 */
public class AppAreaBox extends TextArea implements AppCompType {
	int scrolltype;
	
	public AppAreaBox() { }

	public AppAreaBox(String lab,int i)  {
		super(lab,0,0,i);
	}

	/**
	 * Scrollbar mode is fixed at construction, so a mismatch returns a fresh copy built with
	 * scrolltype, carrying text, colours, font and editability.
	 */
	public Component getACTComp()  {
		AppAreaBox tb;

		if (scrolltype!=getScrollbarVisibility()) {
			tb=new AppAreaBox(getText(),scrolltype);
			tb.setBackground(getBackground());
			tb.setForeground(getForeground());
			tb.setFont(getFont());
			tb.setEditable(isEditable());
			return tb;
		}
		return this;
	}

	public void runACTComp() { }

	public void setACTAction(AppDoItem[] doitem)  {
		setText(doitem[0].dolabel);
	}

	public boolean setACTHeader(AppLib appli,DataInputStream dip)
		throws IOException {
		
		int i;
		i=dip.readInt();
		if (i==0) setEditable(false);
		else setEditable(true);
		scrolltype=dip.readInt();
		return true;
	}
}
