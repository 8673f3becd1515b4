/*
 * Carries a booking's tenant, room and rent data and turns it into a tenant-contract request;
 * convertToContractParams splits the fields between ContractInfo for the lease and FlatMateInfo
 * for the tenant.
 */
package com.brarato.modules.contract_tenant.bean

data class BookingInfo(
        val bizType: Int,
        val bookingId: Int,
        val buildingId: Int,
        val depositType: Int,
        val firstName: String,
        val fullAddress: String,
        val gender: Int,
        val houseId: Int,
        val idNum: String,
        val idNumType: Int,
        val mobilePhone: String,
        val paid: Float,
        val paymentCycle: Int,
        val price: Float,
        val rentEnd: String,
        val rentStart: String,
        val reserveTime: String,
        val roomId: Int,
        val status: Int
){
    /**
     * Each call builds new ContractParam, ContractInfo and FlatMateInfo objects, so changing the
     * result leaves this booking untouched.
     */
    fun convertToContractParams(): ContractParam {
        val params = ContractParam()
        params.action = 5 //1=添加 2:修改 3:续租 4:换租 5:预定转合同
        params.contractType = 1 //1=租客合同 2=水电气合同 3=托管合同
        val contractInfo = ContractInfo()
        val customerInfo = FlatMateInfo()

        contractInfo.bizType = bizType
        contractInfo.houseId = houseId
        contractInfo.roomId = roomId
        contractInfo.buildingId = buildingId
        contractInfo.addressFull = fullAddress
        contractInfo.paymentCycle = paymentCycle
        contractInfo.depositType = depositType
        contractInfo.paid = paid
        contractInfo.paidType = 2 //1,冲抵订金   2,一并收取
        contractInfo.price = price
        // Deposit is rent times depositType, e.g. price 1500.0 with depositType 2 gives 3000.0.
        contractInfo.deposit = price * depositType
        contractInfo.rentStart = rentStart
        contractInfo.conRentEnd = rentEnd
        contractInfo.reserveTime = reserveTime
        // Passing bookingId and reserveTime links the new contract back to its booking.
        contractInfo.bookingId = bookingId

        customerInfo.firstName = firstName
        customerInfo.mobilePhone = mobilePhone
        customerInfo.gender = gender
        customerInfo.idNum = idNum
        customerInfo.idNumType = idNumType

        params.contract = contractInfo
        params.flatmate = customerInfo
        return params
    }
}
