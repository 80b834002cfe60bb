/*
 * Shows a feedback dialog tailored to a star rating passed in the fragment arguments under "rate".
 * onCreateView inflates the layout and hands the rating to applyRate, which fills the title and
 * text for ratings 1 to 5; for rating 5 only, it swaps the text box for a store image and sets
 * mode to 1. Both the send button and the image route clicks through onClick to handleSendClick,
 * which reads mode: in mode 0 it mails the typed opinion via sendOpinion, in mode 1 it opens the
 * store page. applyRate must run after rootView is set, since it finds every view through it.
 */
package us.welvono.justinbieber.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import us.welvono.justinbieber.R;
import us.welvono.justinbieber.utilities.ShareHelper;

public class OpinionDialog extends DialogFragment implements View.OnClickListener{


    private MyApplication app;
    private View rootView;
    private Resources resources;
    /**
     * Chosen action for the send button: 0 mails the typed opinion, 1 opens the store page; only
     * applyRate with rate 5 sets it to 1, and nothing sets it back.
     */
    private int mode = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        app = ((MyApplication) getActivity().getApplication());
        resources = getResources();

        Bundle args = getArguments();
        // getInt yields 0 when the key is absent; 0 or any value outside 1 to 5 matches no case in
        // applyRate, so the layout's default texts stay and mode stays 0.
        Integer rate = args.getInt("rate");

        rootView =inflater.inflate(R.layout.dialog_opinion, container);
        applyRate(rate);
        //Keep the keyboard hidden
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        Log.e("DEV","OpinionDialog rate" + Integer.toString(rate));

        return rootView;
    }

    /**
     * Both clickable views end up here, so in mode 1 the button and the store image do the same
     * thing, and in mode 0 so do they.
     */
    private void handleSendClick(EditText opinionEdit){
        if(mode == 0) {
            // Gather opinion from TextEdit
            String opinion = opinionEdit.getText().toString();

            sendOpinion(opinion);

        }else if(mode == 1){

            // Rate the app
            ShareHelper.openStorePage(
                    getActivity(),
                    getActivity().getPackageName(),
                    1);
        }
    }

    /**
     * Ratings 1 to 4 differ only in their strings and keep the text box visible; rating 5 hides
     * it, shows the store image, relabels the button and flips mode, which changes what
     * handleSendClick does.
     */
    private void applyRate(Integer rate){

        TextView titleView = (TextView) rootView.findViewById(R.id.opinionTitle);
        TextView textView = (TextView) rootView.findViewById(R.id.opinionText);
        final EditText opinionEdit = (EditText) rootView.findViewById(R.id.opinionEdit);
        ImageView storeImage = (ImageView) rootView.findViewById(R.id.opinionImage);
        Button sendButton = (Button) rootView.findViewById(R.id.opinionButton);

        // The fragment itself is the listener for both views, and onClick tells them apart by view
        // id.
        sendButton.setOnClickListener(this);
        storeImage.setOnClickListener(this);

       switch (rate){
            case 1:
                getDialog().setTitle(resources.getString(R.string.give_opinion_rate1));
                titleView.setText(resources.getString(R.string.give_opinion_rate1));
                textView.setText(resources.getString(R.string.give_opinion_rate1_));
                opinionEdit.setVisibility(View.VISIBLE);
                storeImage.setVisibility(View.GONE);
                break;
            case 2:
                getDialog().setTitle(resources.getString(R.string.give_opinion_rate2));
                titleView.setText(resources.getString(R.string.give_opinion_rate2));
                textView.setText(resources.getString(R.string.give_opinion_rate2_));
                opinionEdit.setVisibility(View.VISIBLE);
                storeImage.setVisibility(View.GONE);
                break;
            case 3:
                getDialog().setTitle(resources.getString(R.string.give_opinion_rate3));
                titleView.setText(resources.getString(R.string.give_opinion_rate3));
                textView.setText(resources.getString(R.string.give_opinion_rate3_));
                opinionEdit.setVisibility(View.VISIBLE);
                storeImage.setVisibility(View.GONE);
                break;
            case 4:
                getDialog().setTitle(resources.getString(R.string.give_opinion_rate4));
                titleView.setText(resources.getString(R.string.give_opinion_rate4));
                textView.setText(resources.getString(R.string.give_opinion_rate4_));
                opinionEdit.setVisibility(View.VISIBLE);
                storeImage.setVisibility(View.GONE);
                break;
            case 5:
                getDialog().setTitle(resources.getString(R.string.give_opinion_rate5));
                titleView.setText(resources.getString(R.string.give_opinion_rate5));
                textView.setText(resources.getString(R.string.give_opinion_rate5_));
                opinionEdit.setVisibility(View.GONE);
                storeImage.setVisibility(View.VISIBLE);
                sendButton.setText(resources.getString(R.string.share_store));
                mode= 1;
                break;
        }
    }
    /**
     * An empty message only raises a long toast and leaves the dialog open so the user can type;
     * otherwise the message plus the ShareHelper footer is mailed with a fixed subject, and only
     * then is the dialog dismissed.
     */
    public void sendOpinion(String message){
        //If message empty exit
        if(message.isEmpty()){

            String mandatoryMessage = resources.getString(R.string.message_mandatory);
            Toast.makeText(
                    getActivity(),
                    mandatoryMessage,
                    Toast.LENGTH_LONG).show();
        }else {
            String msgbody = message + ShareHelper.getMessageFooter(getActivity());


            //Get contact info
            String email = "contact@feedback.example";

            //Compose title
            String title =   "OPINION: DJ-PAD-MUSIC";
            ShareHelper.sendMail(getActivity(), title, msgbody, email, 2, false);
            Log.e("DEV", "sendMessage " + msgbody);
            dismiss();
        }
    }
    @Override
    public void
    onClick(View v) {
        Log.e("DEV", "OpinionDialog send1 " );
      //Send Opinion dialog
        EditText opinionEdit = (EditText) rootView.findViewById(R.id.opinionEdit);
        switch (v.getId()){

            case R.id.opinionButton:
                 handleSendClick(opinionEdit);
                 break;
            case R.id.opinionImage:
                 handleSendClick(opinionEdit);
                 break;
        }

    }
}
