/*
 * Binds KeyValue items to collapsible question-and-answer rows. getView fills a new
 * QuestionViewHolder for each row, starts the row collapsed and wires two icons. Their listeners
 * swap the row between a short question with the answer hidden and the full question with the
 * answer shown. Expansion lives only in view visibility, not per item, so it is lost whenever the
 * row is bound again. The key is the question heading, the value the question text and the label
 * the answer.
 */
package com.galleno.freerecharge.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleno.freerecharge.R;
import com.galleno.freerecharge.model.KeyValue;

import java.util.ArrayList;

public class QuestionAnswerAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;

	private Activity activity;
	private ArrayList<KeyValue> items = null;
	SharedPreferences prefs;

	public QuestionAnswerAdapter(Activity activity, ArrayList<KeyValue> items) {
		this.activity = activity;
		this.items = items;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		prefs = this.activity.getSharedPreferences("CashOn",
				Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Both methods return the position itself, so getItem yields an Integer index rather than
		// the KeyValue; callers index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Visibility is reset to the collapsed state below, so a recycled row does not keep the
		// expand or collapse state its previous item left it in.
		if (convertView == null)
			vi = inflater.inflate(R.layout.question_answer_row, null);

		// A new holder is built on every call, even for a recycled view, so all the view lookups
		// below run each time; the holder is stored as the view's tag at the end.
		final QuestionViewHolder holder = new QuestionViewHolder();

		holder.questionView = (TextView) vi.findViewById(R.id.q);
		holder.answerView = (TextView) vi.findViewById(R.id.a);
		holder.question1View = (TextView) vi.findViewById(R.id.q1);
		holder.question2View = (TextView) vi.findViewById(R.id.q2);
		holder.question2FullView = (TextView) vi.findViewById(R.id.q2_full);
		holder.answer1View = (TextView) vi.findViewById(R.id.a1);
		holder.expandLessIcon = (ImageView) vi.findViewById(R.id.expand_less);
		holder.expandMoreIcon = (ImageView) vi.findViewById(R.id.expand_more);
		holder.questionLayout = (LinearLayout) vi.findViewById(R.id.q_main);
		holder.answerLayout = (LinearLayout) vi.findViewById(R.id.a_main);
		holder.expandMoreIcon.setVisibility(View.VISIBLE);
		holder.expandLessIcon.setVisibility(View.GONE);
		holder.answerLayout.setVisibility(View.GONE);
		holder.question2FullView.setVisibility(View.GONE);
		holder.question2View.setVisibility(View.VISIBLE);
		

		// The first asset font goes to the heading and answer texts, the second to both forms of
		// the question body.
		Typeface face = Typeface.createFromAsset(activity.getAssets(),
				"fonts/baarsb_.TTF");
		holder.question1View.setTypeface(face);
		holder.answer1View.setTypeface(face);
		holder.questionView.setTypeface(face);
		holder.answerView.setTypeface(face);
		

		face = Typeface.createFromAsset(activity.getAssets(),
				"fonts/baarsrg_0.TTF");
		holder.question2View.setTypeface(face);
		holder.question2FullView.setTypeface(face);
		
		// Expanding hides the more icon and the truncated question and shows the less icon, the
		// answer block and the full question; the collapse listener below reverses exactly these
		// five changes. Each listener captures this call's holder, so it acts on the views bound
		// here.
		holder.expandMoreIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				holder.expandMoreIcon.setVisibility(View.GONE);
				holder.expandLessIcon.setVisibility(View.VISIBLE);
				holder.answerLayout.setVisibility(View.VISIBLE);
				holder.question2FullView.setVisibility(View.VISIBLE);
				holder.question2View.setVisibility(View.GONE);
			}
		});
		
		holder.expandLessIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				holder.expandMoreIcon.setVisibility(View.VISIBLE);
				holder.expandLessIcon.setVisibility(View.GONE);
				holder.answerLayout.setVisibility(View.GONE);
				holder.question2FullView.setVisibility(View.GONE);
				holder.question2View.setVisibility(View.VISIBLE);
			}
		});
		
		KeyValue item = items.get(position);

		holder.question1View.setText(item.getKey());
		// The same value fills both the short and the full question views; only their visibility
		// differs.
		holder.question2View.setText(item.getValue());
		holder.question2FullView.setText(item.getValue());
		// An empty label or the literal string "null" counts as unanswered and shows a fixed
		// placeholder reply instead of the label.
		if(item.getLabel().equals("") || item.getLabel().equals(null) || item.getLabel().equals("null") || item.getLabel().isEmpty()){
			holder.answer1View.setText("Earn Money app team will reply you soon, Stay tunes.");
		}
		else{
			holder.answer1View.setText(item.getLabel());
		}
		

		vi.setTag(holder);
		return vi;
	}

	public static class QuestionViewHolder {
		public TextView questionView;
		public TextView answerView;
		public TextView question2View;
		public TextView question1View;
		public TextView answer1View;
		public TextView question2FullView;
		public ImageView expandLessIcon, expandMoreIcon;
		public LinearLayout questionLayout, answerLayout; 
	}
}
