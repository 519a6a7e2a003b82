/*
 * Lists evaluation entries, each with an int type, downloadAddress and downloadAddressCn strings,
 * and an int whetherForce.
 */
package com.pelroza.android.api.requestmodel;

import java.io.Serializable;
import java.util.List;

public class PhoneEvaluationAnalysis extends BaseModel {

    public List<User> user;

    public static class User implements Serializable {

        public PhoneEvaluation phoneEvaluation;

        public static class PhoneEvaluation implements Serializable {

            /**
             * type has no initializer, so it reads 0 when missing; whetherForce also defaults to
             * 0.
             */
            public int type;
            public String downloadAddress = "";
            public String downloadAddressCn = "";
            public int whetherForce = 0;
        }

    }

}
