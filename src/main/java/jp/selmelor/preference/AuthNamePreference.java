package jp.selmelor.preference;

import android.content.Context;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import jp.selmelor.R;
import jp.selmelor.util.SystemServices;

public class AuthNamePreference extends ScaledPreference {

    private ImageView avatarView;

    public AuthNamePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTitle(R.string.pref_auth_name_title);
        setWidgetLayoutResource(R.layout.base_pref_icon);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        setSummary(user != null && !TextUtils.isEmpty(user.getDisplayName())
                ? user.getDisplayName()
                : SystemServices.getLocalizedString(R.string.none));
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        avatarView = (ImageView) view.findViewById(android.R.id.background);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null && user.getPhotoUrl() != null) {
            com.bumptech.glide.Glide.with(getContext().getApplicationContext())
                    .load(user.getPhotoUrl())
                    .into(avatarView);
        } else {
            avatarView.setImageDrawable(null);
        }
    }

    @Override
    public void onDependencyChanged(Preference dependency, boolean disableDependent) {
        super.onDependencyChanged(dependency, disableDependent);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        setSummary(user != null && !TextUtils.isEmpty(user.getDisplayName())
                ? user.getDisplayName()
                : SystemServices.getLocalizedString(R.string.none));
    }

}
