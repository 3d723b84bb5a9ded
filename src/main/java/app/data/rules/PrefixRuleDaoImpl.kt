package app.data.rules

import app.data.dao.PrefixRuleDao

class PrefixRuleDaoImpl : PrefixRuleDao
