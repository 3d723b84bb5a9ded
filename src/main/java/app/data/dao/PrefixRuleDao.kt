package app.data.dao

/** prefix_rules 的访问接口；前缀规则当前由 RiskEngine 内置，此处没有查询。 */
interface PrefixRuleDao
