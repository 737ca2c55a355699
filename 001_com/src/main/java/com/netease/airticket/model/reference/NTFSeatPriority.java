/*
 * Ranks a seat from 0 to 4 by the class words in its name. A null seat, an empty name or a name
 * with no match gives -1.
 */
package com.netease.airticket.model.reference;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFSeat;

public class NTFSeatPriority {
    public static int getSeatPriority(NTFSeat seat){
        int res = -1;
        if(seat !=null && CommonUtil.isNotEmpty(seat.getSeatName())){
            String seatName = seat.getSeatName();
            
            // The order of tests matters. 高端经济 contains 经济, so it is tested first, and 特价 is
            // tested before 经济, so 特价经济 gets 4. A 特价 name with a discount of 0.5 or more and no 经济
            // falls through to the later tests, so 头等特价 at 0.8 gives 0.
            if(seatName.contains("高端经济")){
                res = 2;
            }else if(seatName.contains("特价") && (seat.getDiscount()<0.5 || seatName.contains("经济"))){
                res = 4;
            }else if(seatName.contains("经济")){
                res = 3;
            }else if(seatName.contains("公务")){
                res = 1;
            }else if(seatName.contains("头等")){
                res = 0;
            }
        }
        
        return res;
    }
}
