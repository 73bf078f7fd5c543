package com.miletro.EarthworksAssistant.Utility;

import android.content.Context;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

import org.json.JSONObject;

/**
 * Reaches the documentation bucket that res/raw/awsconfiguration.json names. The bucket is public,
 * so the client signs in with anonymous credentials.
 */
public class AwsUtil {

    public static AWSConfiguration getAWSConfiguration(Context context) {
        return new AWSConfiguration(context);
    }

    public static AmazonS3Client getS3Client(Context context) {
        JSONObject config = getAWSConfiguration(context).optJsonObject("S3TransferUtility");
        AmazonS3Client client = new AmazonS3Client(new AnonymousAWSCredentials(),
                Region.getRegion(config.optString("Region")));
        // The endpoint setting points the client at the bucket's host; bucket names go in the path.
        client.setEndpoint(config.optString("Endpoint"));
        client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        return client;
    }

    public static TransferUtility getTransferUtility(Context context) {
        // Lets transfers pause and resume with the network. The bucket is given on its own, as a
        // configuration would also set the region's endpoint in place of the configured one.
        TransferNetworkLossHandler.getInstance(context.getApplicationContext());
        return TransferUtility.builder()
                .context(context.getApplicationContext())
                .s3Client(getS3Client(context))
                .defaultBucket(getAWSConfiguration(context).optJsonObject("S3TransferUtility").optString("Bucket"))
                .build();
    }
}
